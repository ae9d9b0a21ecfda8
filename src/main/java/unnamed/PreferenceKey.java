/*
 * Pairs a preference name with the type whose file stores it.
 */
package unnamed;

import lanvivel.commons.preferences.PreferenceType;

public interface PreferenceKey {

    String getName();
    PreferenceType getPreferenceType();
}
