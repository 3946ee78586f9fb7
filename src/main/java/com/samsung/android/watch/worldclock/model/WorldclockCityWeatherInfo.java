package com.samsung.android.watch.worldclock.model;

/**
 * Current weather of one city. currentState: -2 weather hidden, -1 a manual reload failed,
 * 1 the first load failed (reload offered), 2 weather shown; 0 until one of them is set.
 */
public class WorldclockCityWeatherInfo {
    private int currentState;
    private float currentTemperature;
    // true by day, false at night
    private boolean dayOrNight = true;
    private String weatherDescription;
    private int weatherIconNum;
    private String mobileLink;

    public int getCurrentState() { return currentState; }
    public void setCurrentState(int currentState) { this.currentState = currentState; }
    public float getCurrentTemperature() { return currentTemperature; }
    public void setCurrentTemperature(float currentTemperature) { this.currentTemperature = currentTemperature; }
    public boolean getDayOrNight() { return dayOrNight; }
    public void setDayOrNight(boolean dayOrNight) { this.dayOrNight = dayOrNight; }
    public String getWeatherDescription() { return weatherDescription; }
    public void setWeatherDescription(String weatherDescription) { this.weatherDescription = weatherDescription; }
    public int getWeatherIconNum() { return weatherIconNum; }
    public void setWeatherIconNum(int weatherIconNum) { this.weatherIconNum = weatherIconNum; }
    public String getMobileLink() { return mobileLink; }
    public void setMobileLink(String mobileLink) { this.mobileLink = mobileLink; }
}
