/*
 * Exposes the manifest name inherited from ManifestConfig through a getter.
 */
package bth.studio.antivirusprivatesecurity.process;

public class ManifestReader extends ManifestConfig {

    public String getManifestName() {
        return manifestName;
    }
}
