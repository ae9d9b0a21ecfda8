/*
 * Declares a class with no fields or methods, so only its type distinguishes instances.
 */
package lanvivel.commons.model.entities;

public class UpdateFitnessEvent{
}
