package hanyu.pinyin;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

final class UnicodePinyinTable {
    private Properties pinyinTable;

    UnicodePinyinTable() {
        this.pinyinTable = null;
        try {
            this.pinyinTable = new Properties();
            BufferedInputStream in = new BufferedInputStream(
                    (ClassHolder.cachedClass == null ? (ClassHolder.cachedClass = ClassHolder.loadClass("")) : ClassHolder.cachedClass).getResourceAsStream(
                            "/pinyindb/unicode_to_hanyu_pinyin.txt"));
            try {
                this.pinyinTable.load(in);
            } finally {
                in.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    final String[] getPinyinsForChar(char c) {
        String hexCode = Integer.toHexString(c).toUpperCase();
        String property = this.pinyinTable.getProperty(hexCode);
        if (property == null || property.equals("(none0)") || !property.startsWith("(") || !property.endsWith(")")) {
            property = null;
        }
        if (property != null) {
            return property.substring(property.indexOf("(") + "(".length(),
                    property.lastIndexOf(")")).split(",");
        }
        return null;
    }
}
