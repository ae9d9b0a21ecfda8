/*
 * Holds one string set at construction; only a getter exposes it.
 */
package unnamed;

public class TextValue {

    private String value;

    public TextValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
