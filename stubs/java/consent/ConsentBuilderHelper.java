// Stand-in for the UMP consent SDK's synthetic constructor marker (ConsentDebugSettings' third parameter).
package consent;

final class ConsentBuilderHelper {
    private ConsentBuilderHelper() {
    }
}
