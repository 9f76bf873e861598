// Stand-in for the UMP consent SDK's synthetic constructor marker (ConsentRequest's second parameter).
package consent;

final class ConsentRequestHelper {
    private ConsentRequestHelper() {
    }
}
