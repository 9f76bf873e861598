/*
 * Shows one fixed string resource as formatted HTML in a single TextView, inflated under
 * Theme_Resultations in the same way as the other fragments.
 */
package app.fragments

import android.os.Bundle
import android.text.Html
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import ie.welsavik.mylottouk.R

class HtmlTextFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val contextThemeWrapper = ContextThemeWrapper(activity, R.style.Theme_Resultations)
        val customInflater = inflater.cloneInContext(contextThemeWrapper)
        return customInflater.inflate(R.layout.fragment_textview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val textView: TextView = view.findViewById(R.id.MyText)
        // The resource is read as raw markup and parsed by Html.fromHtml. Legacy mode separates
        // block-level elements with blank lines, and this two-argument form needs API level 24.
        val htmlText: String = getString(R.string.lorem_bodge)
        textView.setText(Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY))
    }
}
