/*
 * Holds one package-visible string, set once by the constructor.
 */
package unnamed;

public class NamedItem {
    String  text;
    public NamedItem(String text)
    {
        this.text=text;
    }
}
