package pack;

/**
 * The scenes that AviAbout.generateAbout builds.
 */
public enum EnumAboutType {
    /**
     * Plain constants with no fields; compare them with == or switch.
     */
    INFORMATION, LIBRARIES
}
