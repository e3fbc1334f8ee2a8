package pack;

/**
 * Kind of chromatogram file read from its header; empty before any file is loaded.
 */
public enum EnumFileType {
    /**
     * Lowercase empty and other mark states outside the two named formats.
     */
    empty, ABIF, SCF, other
}
