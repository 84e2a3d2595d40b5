/*
 * Declares a provider class with no fields or methods.
 */
package stone.providers;

public class MultiActiveApplicationProvider {
}
