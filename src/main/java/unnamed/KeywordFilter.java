/*
 * Background task that returns the items matching a keyword. An item matches by a case-sensitive
 * substring test on the whole item or, failing that, when any lowercased part split on "&&" either
 * contains the keyword or is contained in it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class KeywordFilter implements BackgroundTask {
    public List<String> items = new ArrayList<>();
    public String keyword;

    public KeywordFilter(String keyword, List<String> items) {
        this.keyword = keyword;
        this.items = items;
    }

    @Override
    public Object execute() {
        ArrayList filter = new ArrayList<String>();
        for (String s : items) {
            if (s.indexOf(keyword) != -1) {
                filter.add(s);
                continue;
            }
            // Example: keyword "air" misses "Air&&Room" as a whole, but its part "air" matches.
            String[] str = s.toLowerCase().split("&&");
            boolean matched = false;
            for (String s2 : str) {
                s2.toLowerCase();
                if (s2.indexOf(keyword) != -1) {
                    matched = true;
                    continue;
                }
                // Reverse test: keyword "bedroom" matches an item with the part "bed".
                if (keyword.indexOf(s2) != -1) {
                    matched = true;
                }
            }
            if (matched) {
                filter.add(s);
            }
        }
        return filter;
    }

}
