/*
 * When run, shows the stored message as a short toast through WeatherList's application context.
 */
package cn.callalin.city.weizhang.android;

import android.widget.Toast;

/**
 * Show @{@link android.widget.Toast}
 */
final class WeatherShowToastRunnable implements Runnable {
    final WeatherList owner;

    private final String message;

    WeatherShowToastRunnable(WeatherList owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(owner.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
