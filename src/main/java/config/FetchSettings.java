package config;

/** Remote-config fetch settings: the minimum interval between fetches. */
public class FetchSettings
{
	private final long fetchIntervalSeconds;

	private FetchSettings(long fetchIntervalSeconds)
	{
		this.fetchIntervalSeconds = fetchIntervalSeconds;
	}

	public long getFetchIntervalSeconds()
	{
		return fetchIntervalSeconds;
	}

	public static class Builder
	{
		private long fetchIntervalSeconds = 43200;

		public Builder setFetchIntervalSeconds(long seconds)
		{
			fetchIntervalSeconds = seconds;
			return this;
		}

		public FetchSettings build()
		{
			return new FetchSettings(fetchIntervalSeconds);
		}
	}
}
