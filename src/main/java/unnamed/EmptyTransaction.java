/*
 * A Transaction with null id and name, type 0 and no extra data.
 */
package unnamed;

public class EmptyTransaction extends Transaction {
	protected EmptyTransaction() {
		super(null, null, (byte) 0, null);
	}
}
