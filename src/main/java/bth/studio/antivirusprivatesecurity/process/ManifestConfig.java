/*
 * Holds the default manifest file name as an instance field for subclasses.
 */
package bth.studio.antivirusprivatesecurity.process;

public class ManifestConfig {
    
    public String manifestName = "Manifest.xml";
}
