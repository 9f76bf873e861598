/*
 * Plain result object that LottoXmlHandler fills while parsing the server's update document, one
 * pair of timestamps per game plus database metadata. Every timestamp is epoch milliseconds
 * produced by LottoXmlHandler.parseDate, so a missing or malformed date reads as 0 rather than
 * failing. A field stays at its default 0 or null when the document has no element for that game.
 * Getters and setters do nothing beyond storing and returning values, so the object can be read as
 * soon as parsing finishes.
 */
package app.lotto.update;

public class LottoUpdate {

    // lotto lottery
    private long lottoNumbersUpdated;
    /**
     * Set together with lottoNumbersUpdated from the same "lotto" element.
     */
    private long lottoPrizesUpdated;

    // euromillions lottery
    private long euroNumbersUpdated;
    /**
     * Filled from the "euromillions" element's prizesUpdated attribute.
     */
    private long euroPrizesUpdated;

    // euromillions garnotro lottery
    private long eurohotpicksNumbersUpdated;
    /**
     * Filled from the "eurohotpicks" element, separately from the plain euromillions pair.
     */
    private long eurohotpicksPrizesUpdated;

    // thunder lottery
    private long thunderNumbersUpdated;
    /**
     * Filled from the "thunder" element's prizesUpdated attribute.
     */
    private long thunderPrizesUpdated;

    //torsaFen lottery
    private long torsaFenNumbersUpdated;


    // garnotro lottery
    private long garnotroNumbersUpdated;
    /**
     * Filled from the "garnotro" element's prizesUpdated attribute.
     */
    private long garnotroPrizesUpdated;

    // health lottery
    private long healthNumbersUpdated;
    /**
     * Filled from the "health" element's prizesUpdated attribute.
     */
    private long healthPrizesUpdated;

    // set for life lottery
    private long setForLifeNumbersUpdated;
    /**
     * Filled from the "setforlife" element's prizesUpdated attribute.
     */
    private long setForLifePrizesUpdated;

    /**
     * Taken verbatim from the "frequency" element's lastUpdated attribute, not parsed into a
     * timestamp like the other dates.
     */
    private String lastUpdated;

	/**
	 * Parsed from the "database" element's version attribute via BooleanParser.parseInt.
	 */
	private int dbVersion;

	/**
	 * Epoch milliseconds from the "database" element's db_date attribute, 0 when it cannot be
	 * parsed.
	 */
	private long dbDate;

    public void setHealthPrizesUpdated(long healthPrizesUpdated) {
		this.healthPrizesUpdated = healthPrizesUpdated;
	}

	public void setHealthNumbersUpdated(long healthNumbersUpdated) {
		this.healthNumbersUpdated = healthNumbersUpdated;
	}

	public void setGarnotroPrizesUpdated(long garnotroPrizesUpdated) {
		this.garnotroPrizesUpdated = garnotroPrizesUpdated;
	}

	public void setGarnotroNumbersUpdated(long garnotroNumbersUpdated) {
		this.garnotroNumbersUpdated = garnotroNumbersUpdated;
	}

	public void setLottoPrizesUpdated(long lottoPrizesUpdated) {
		this.lottoPrizesUpdated = lottoPrizesUpdated;
	}

	public void setLottoNumbersUpdated(long lottoNumbersUpdated) {
		this.lottoNumbersUpdated = lottoNumbersUpdated;
	}

	public void setSetForLifePrizesUpdated(long setForLifePrizesUpdated) {
		this.setForLifePrizesUpdated = setForLifePrizesUpdated;
	}

	public void setSetForLifeNumbersUpdated(long setForLifeNumbersUpdated) {
		this.setForLifeNumbersUpdated = setForLifeNumbersUpdated;
	}

	public void setThunderPrizesUpdated(long thunderPrizesUpdated) {
		this.thunderPrizesUpdated = thunderPrizesUpdated;
	}

	public void setThunderNumbersUpdated(long thunderNumbersUpdated) {
		this.thunderNumbersUpdated = thunderNumbersUpdated;
	}

	public long getDbDate() {
        return dbDate;
    }

    public int getDbVersion() {
        return dbVersion;
    }

    public long getEurohotpicksPrizesUpdated() {
        return eurohotpicksPrizesUpdated;
    }

    public long getEurohotpicksNumbersUpdated() {
        return eurohotpicksNumbersUpdated;
    }

    public long getEuroPrizesUpdated() {
        return euroPrizesUpdated;
    }

    public long getEuroNumbersUpdated() {
        return euroNumbersUpdated;
    }

    /**
     * The torsafen element supplies only a numbers date, so this game has no prizes counterpart.
     */
    public long getTorsaFenNumbersUpdated() {
        return torsaFenNumbersUpdated;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public long getHealthPrizesUpdated() {
		return healthPrizesUpdated;
	}

	public long getHealthNumbersUpdated() {
		return healthNumbersUpdated;
	}

	public long getGarnotroPrizesUpdated() {
		return garnotroPrizesUpdated;
	}

	public long getGarnotroNumbersUpdated() {
		return garnotroNumbersUpdated;
	}

	public long getLottoPrizesUpdated() {
		return lottoPrizesUpdated;
	}

	public long getLottoNumbersUpdated() {
		return lottoNumbersUpdated;
	}

	public long getSetForLifePrizesUpdated() {
		return setForLifePrizesUpdated;
	}

	public long getSetForLifeNumbersUpdated() {
		return setForLifeNumbersUpdated;
	}

	public long getThunderPrizesUpdated() {
		return thunderPrizesUpdated;
	}

	public long getThunderNumbersUpdated() {
		return thunderNumbersUpdated;
	}

	public void setDbDate(long dbDate) {
		this.dbDate = dbDate;
	}

	public void setDbVersion(int dbVersion) {
		this.dbVersion = dbVersion;
	}

	public void setEurohotpicksPrizesUpdated(long eurohotpicksPrizesUpdated) {
		this.eurohotpicksPrizesUpdated = eurohotpicksPrizesUpdated;
	}

	public void setEurohotpicksNumbersUpdated(long eurohotpicksNumbersUpdated) {
		this.eurohotpicksNumbersUpdated = eurohotpicksNumbersUpdated;
	}

	public void setEuroPrizesUpdated(long euroPrizesUpdated) {
		this.euroPrizesUpdated = euroPrizesUpdated;
	}

	public void setEuroNumbersUpdated(long euroNumbersUpdated) {
		this.euroNumbersUpdated = euroNumbersUpdated;
	}

	public void setTorsaFenNumbersUpdated(long torsaFenNumbersUpdated) {
		this.torsaFenNumbersUpdated = torsaFenNumbersUpdated;
	}

	public void setLastUpdated(String lastUpdated) {
		this.lastUpdated = lastUpdated;
	}
}
