package dorvidor.app.pureweather.support.model;

import dorvidor.app.pureweather.R;

/**
 * The air quality bands of the AQI, each with its name, advice and colours.
 */
public enum AqiLevel {
    NONE(R.string.aqi_none, R.string.aqi_tips_none, R.color.aqi_none, R.color.aqi_none_second),
    EXCELLENT(R.string.aqi_excellent, R.string.aqi_tips_excellent, R.color.aqi_excellent, R.color.aqi_excellent_second),
    GOOD(R.string.aqi_good, R.string.aqi_tips_good, R.color.aqi_good, R.color.aqi_good_second),
    LIGHTLY_POLLUTED(R.string.aqi_lightly, R.string.aqi_tips_lightly, R.color.aqi_lightly, R.color.aqi_lightly_second),
    MODERATELY_POLLUTED(R.string.aqi_moderately, R.string.aqi_tips_moderately, R.color.aqi_moderately, R.color.aqi_moderately_second),
    HEAVILY_POLLUTED(R.string.aqi_heavily, R.string.aqi_tips_heavily, R.color.aqi_heavily, R.color.aqi_heavily_second),
    SEVERELY_POLLUTED(R.string.aqi_severely, R.string.aqi_tips_severely, R.color.aqi_severely, R.color.aqi_severely_second);

    private final int qualityResId;
    private final int tips;
    private final int colorResId;
    private final int secondColorResId;

    AqiLevel(int qualityResId, int tips, int colorResId, int secondColorResId) {
        this.qualityResId = qualityResId;
        this.tips = tips;
        this.colorResId = colorResId;
        this.secondColorResId = secondColorResId;
    }

    public int getQualityResId() {
        return qualityResId;
    }

    public int getTips() {
        return tips;
    }

    public int getColorResId() {
        return colorResId;
    }

    public int getSecondColorResId() {
        return secondColorResId;
    }
}
