/*
 * Wraps a private SharedPreferences file named flag_dp_settings and exposes typed getters and
 * setters, each bound to one fixed key. String getters return an empty string for an unset key,
 * booleans default to false and ints to 0. Setters write with apply(), so later reads through the
 * same preferences see the value at once while the disk write happens later. Some keys are only
 * written here (permissions, effect, filter, start time) and ad_free is only read.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;

public class AdHelper {

    /**
     * Obtained by file name, so every helper built on flag_dp_settings in the same process reads
     * and writes the same data.
     */
    private final SharedPreferences prefs;

    public AdHelper(Context context) {
        prefs = context.getSharedPreferences("flag_dp_settings", Context.MODE_PRIVATE);
    }

    /**
     * An empty string, not null, marks an unset string key, so callers test with isEmpty rather
     * than against null.
     */
    private String str(String key) {
        return prefs.getString(key, "");
    }

    /**
     * Each put opens its own editor and applies one value, so several setter calls in a row
     * schedule several separate writes.
     */
    private void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    private void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    private void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public String getLatestVersion() { return str("latest_version"); }

    public void setLatestVersion(String version) { put("latest_version", version); }

    public String getVersionCheck() { return str("version_check"); }

    public void setVersionCheck(String check) { put("version_check", check); }

    public String getBannerProvider() { return str("banner_provider"); }

    public void setBannerProvider(String provider) { put("banner_provider", provider); }

    public String getInterstitialProvider() { return str("interstitial_provider"); }

    public void setInterstitialProvider(String provider) { put("interstitial_provider", provider); }

    public String getAdProvider() { return str("ad_provider"); }

    public void setAdProvider(String provider) { put("ad_provider", provider); }

    public boolean isAdFree() { return prefs.getBoolean("ad_free", false); }

    public void setStoragePermissionGranted(boolean granted) { put("storage_permission", granted); }

    public void setCameraPermissionGranted(boolean granted) { put("camera_permission", granted); }

    public int getFontPosition() { return prefs.getInt("font_position", 0); }

    public void setFontPosition(int position) { put("font_position", position); }

    public int getFramePosition() { return prefs.getInt("frame_position", 0); }

    public void setFramePosition(int position) { put("frame_position", position); }

    public void setEffectPosition(int position) { put("effect_position", position); }

    public void setFilterPosition(int position) { put("filter_position", position); }

    /**
     * Written with its own putLong call because no long overload of put exists.
     */
    public void setStartTime(long time) { prefs.edit().putLong("start_time", time).apply(); }

    public boolean isImageEdited() { return prefs.getBoolean("image_edited", false); }

    public void setImageEdited(boolean edited) { put("image_edited", edited); }

    public String getEditedImagePath() { return str("edited_image_path"); }

    public void setEditedImagePath(String path) { put("edited_image_path", path); }

    public boolean isRated() { return prefs.getBoolean("rated", false); }

    public void setRated(boolean rated) { put("rated", rated); }
}
