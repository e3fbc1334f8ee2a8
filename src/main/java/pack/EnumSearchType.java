package pack;

/**
 * The three BLAST programs; the name is sent as the PROGRAM of the request.
 */
public enum EnumSearchType {
    /**
     * toString returns the name, which ComparativeBLAST puts into its window title.
     */
    BLASTN, BLASTX, BLASTP
}
