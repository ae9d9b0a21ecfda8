/*
 * Small string predicates.
 */
package unnamed;

public class StringChecker {

    private String tag = getClass().getSimpleName();

    /**
     * The text "null" in any case counts as blank, but whitespace-only input does not.
     */
    public boolean isBlank(String input) {
        if(input == null || input.isEmpty() || input.equals("") || input.equalsIgnoreCase("null"))
            return true;
        else
            return false;
    }

    public boolean hasAtSign(String input) {
        return input.contains("@");
    }

}
