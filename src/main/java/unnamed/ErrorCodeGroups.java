/*
 * Splits the four U-code dispute reasons into two groups: U010 with U005, and U008 with U009.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public interface ErrorCodeGroups {
    ArrayList<String> CODE_GROUP_ONE = new ArrayList<String>(Arrays.asList("U010", "U005"));
    ArrayList<String> CODE_GROUP_TWO = new ArrayList<String>(Arrays.asList("U008", "U009"));
}
