/*
 * Shows one switch per lottery game and keeps each switch's tint and stored subscription in step
 * with it. onViewCreated attaches the same handler, applySwitchState, to all eight switches, and
 * only then sets each switch from its game's stored schedule. Because of that order, loading a
 * stored value that changes a switch already tints and saves it. applySwitchState recolours the
 * switch and, chosen by view id, writes the enabled flag through LotteryPrefs. For two games it
 * also writes a jackpot flag, and for the lunch switch it writes two schedules.
 */
package app.fragments

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import ie.welsavik.mylottouk.R
import app.lottery.prefs.LotteryPrefs
import schedule.LotteryGame

class LotterySettingsFragment : Fragment() {

    /**
     * Inflates through a copy of the inflater wrapped in Theme_Resultations, so attributes in
     * fragment_settings resolve against that theme rather than the host activity's.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.cloneInContext(
            ContextThemeWrapper(activity, R.style.Theme_Resultations)
        ).inflate(R.layout.fragment_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every listener passes the switch itself to applySwitchState, which tells the switches
        // apart only by view id. A new switch therefore needs both a listener here and a branch
        // there.
        val onlineLottoButton = view.findViewById<SwitchCompat>(R.id.onlineLottoButton)
        onlineLottoButton.setOnCheckedChangeListener { buttonView, isChecked ->
            applySwitchState(buttonView, isChecked)
        }

        val onlineEuroButton = view.findViewById<SwitchCompat>(R.id.onlineEuroButton)
        onlineEuroButton.setOnCheckedChangeListener { buttonView, isChecked ->
            applySwitchState(buttonView, isChecked)
        }

        val onlineEuroGarnoTroButton = view.findViewById<SwitchCompat>(R.id.onlineEuroGarnoTroButton)
        onlineEuroGarnoTroButton.setOnCheckedChangeListener { buttonView, isChecked ->
            applySwitchState(buttonView, isChecked)
        }

        val onlineThunderButton = view.findViewById<SwitchCompat>(R.id.onlineThunderButton)
        onlineThunderButton.setOnCheckedChangeListener { buttonView, isChecked ->
            applySwitchState(buttonView, isChecked)
        }

        val garnoTroButton = view.findViewById<SwitchCompat>(R.id.garnoTroButton)
        garnoTroButton.setOnCheckedChangeListener { buttonView, isChecked ->
            applySwitchState(buttonView, isChecked)
        }

        val healthLotteryButton = view.findViewById<SwitchCompat>(R.id.healthLotteryButton)
        healthLotteryButton.setOnCheckedChangeListener { buttonView, isChecked ->
            applySwitchState(buttonView, isChecked)
        }

        val setForLifeButton = view.findViewById<SwitchCompat>(R.id.setForLifeButton)
        setForLifeButton.setOnCheckedChangeListener { buttonView, isChecked ->
            applySwitchState(buttonView, isChecked)
        }

        val torsafenLunchButton = view.findViewById<SwitchCompat>(R.id.torsafenLunchButton)
        torsafenLunchButton.setOnCheckedChangeListener { buttonView, isChecked ->
            applySwitchState(buttonView, isChecked)
        }

        // Each switch shows its game's saved flag; a game never saved reads as enabled. A flag
        // that differs from the layout's checked state goes through the listener, which tints the
        // switch and saves the same value again.
        onlineLottoButton.isChecked = isGameOn(LotteryGame.LOTTO)
        onlineEuroButton.isChecked = isGameOn(LotteryGame.EURO)
        onlineEuroGarnoTroButton.isChecked = isGameOn(LotteryGame.EUROHOTPICKS)
        onlineThunderButton.isChecked = isGameOn(LotteryGame.THUNDER)
        garnoTroButton.isChecked = isGameOn(LotteryGame.GARNOTRO)
        healthLotteryButton.isChecked = isGameOn(LotteryGame.HEALTH)
        setForLifeButton.isChecked = isGameOn(LotteryGame.SETFORLIFE)
        // TORSAFEN_TEA has no switch of its own. It is only changed together with the lunch
        // switch.
        torsafenLunchButton.isChecked = isGameOn(LotteryGame.TORSAFEN_LUNCH)
    }

    /**
     * Loads the game's stored schedule on every call and returns its notification flag. Nothing is
     * cached, so setting the eight switches costs eight loads.
     */
    private fun isGameOn(g: LotteryGame): Boolean =
        LotteryPrefs.loadSchedule(activity, g).isNotificationOn()

    /**
     * Load, change, store: the stored schedule is fetched, only its enabled flag is set, and the
     * same object is written back. g is not passed to saveSchedule; it only picks which schedule
     * is loaded.
     */
    private fun saveSubscription(g: LotteryGame, isChecked: Boolean) {
        val sched = LotteryPrefs.loadSchedule(activity, g)
        sched.setEnabled(isChecked)
        LotteryPrefs.saveSchedule(activity, sched)
    }

    /**
     * Runs on every check change, whether it comes from a tap or from the assignments in
     * onViewCreated. It recolours the switch first and then saves by id. A switch whose id matches
     * no branch is tinted, but nothing is stored.
     */
    private fun applySwitchState(buttonView: CompoundButton, isChecked: Boolean) {
        // The four tints are rebuilt from colour resources on each call. Checked takes the On
        // thumb and track colours and unchecked the Off pair, so turning a switch off gives
        // thumbTintOff and trackTintOff.
        val darkThumb = ColorStateList.valueOf(resources.getColor(R.color.thumbTintOn))
        val lightThumb = ColorStateList.valueOf(resources.getColor(R.color.thumbTintOff))
        val trackNorm = ColorStateList.valueOf(resources.getColor(R.color.trackTintOn))
        val trackMute = ColorStateList.valueOf(resources.getColor(R.color.trackTintOff))

        // Every listener set in onViewCreated sits on a SwitchCompat, so this test passes for all
        // of them. For any other CompoundButton the method does nothing.
        if (buttonView is SwitchCompat) {
            if (isChecked) {
                buttonView.thumbTintList = darkThumb
                buttonView.trackTintList = trackNorm
            } else {
                buttonView.thumbTintList = lightThumb
                buttonView.trackTintList = trackMute
            }

            // Maps the view id to the game whose schedule changes. Each branch saves the same
            // isChecked value that the switch now shows.
            when (buttonView.id) {
                R.id.onlineLottoButton -> {
                    saveSubscription(LotteryGame.LOTTO, isChecked)
                    // The lotto and euro switches also write a separate jackpot flag, so each of
                    // these switches sets two stored values to the same state.
                    LotteryPrefs.setLottoJackpotOn(activity, isChecked)
                }
                R.id.onlineEuroButton -> {
                    saveSubscription(LotteryGame.EURO, isChecked)
                    LotteryPrefs.setEuroJackpotOn(activity, isChecked)
                }
                R.id.onlineEuroGarnoTroButton -> {
                    saveSubscription(LotteryGame.EUROHOTPICKS, isChecked)
                }
                R.id.onlineThunderButton -> {
                    saveSubscription(LotteryGame.THUNDER, isChecked)
                }
                R.id.garnoTroButton -> {
                    saveSubscription(LotteryGame.GARNOTRO, isChecked)
                }
                R.id.healthLotteryButton -> {
                    saveSubscription(LotteryGame.HEALTH, isChecked)
                }
                R.id.setForLifeButton -> {
                    saveSubscription(LotteryGame.SETFORLIFE, isChecked)
                }
                // One switch drives two schedules, saved one after the other with the same value.
                // The state shown on opening comes from the lunch schedule only, so a tea flag
                // that differs is overwritten at the next toggle.
                R.id.torsafenLunchButton -> {
                    saveSubscription(LotteryGame.TORSAFEN_LUNCH, isChecked)
                    saveSubscription(LotteryGame.TORSAFEN_TEA, isChecked)
                }
            }
        }
    }
}
