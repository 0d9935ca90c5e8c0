package cn.gardario.ime.data;

import com.google.gson.Gson;

import java.io.FileReader;
import java.io.Reader;

/**
 * The installed offline data's description, read from its JSON file (as the update info gives it);
 * size "0" when nothing is installed.
 */
public final class OfflineData {
    public String size = "0";

    public final void load(String path) {
        // Reset first, so a failed read leaves "0" rather than the previous size.
        size = "0";
        try {
            Reader reader = new FileReader(path);
            try {
                OfflineData data = new Gson().fromJson(reader, OfflineData.class);
                // Gson gives null for an empty file, and a missing size field keeps "0".
                if (data != null && data.size != null) {
                    size = data.size;
                }
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            // no data installed, or unreadable: nothing installed
        }
    }
}
