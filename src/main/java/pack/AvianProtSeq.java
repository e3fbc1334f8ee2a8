/*
 * Holds a protein sequence together with the nucleotide sequence it came from, a reading frame of
 * 1, 2 or 3, and a crop offset. createReferenceArray walks the codons of the chosen frame and
 * records, for each one, its first nucleotide followed by its 1-based position plus the crop
 * offset. The sequences and frame must be set, through the constructor or the setters, before
 * createReferenceArray runs, and getReferenceArray returns null until then.
 */
package pack;

public class AvianProtSeq
{
    private String _aminoAcid;
    private String _nucleotideSequence;
    private int _readingFrame;
    /**
     * Added to every position in the reference array, so that labels refer to places in a longer
     * sequence that was cropped.
     */
    private int _cropOffset;
    private int _dnaLen;
    private int _protLen;
    
    /**
     * Null until createReferenceArray runs with a nonzero frame and both sequences set.
     */
    private String[] referenceArray;
    
    /**
     * _dnaLen and _protLen are set here; setNucleotideSequence also sets _dnaLen, which stays 0
     * after the no-argument constructor until a nucleotide sequence is set.
     */
    AvianProtSeq(String aminoAcid, String nucleotide, int rf, int coff)
    {
        _aminoAcid = aminoAcid;
        _nucleotideSequence = nucleotide;
        _readingFrame = rf;
        _cropOffset = coff;
        _dnaLen = nucleotide.length();
        _protLen = aminoAcid.length();
    }
    
    AvianProtSeq()
    {
        _aminoAcid = null;
        _nucleotideSequence = null;
        _readingFrame = 0;
        _cropOffset = 0;
    }
    
    public boolean setProteinSequence(String AMINO_ACID_SEQUENCE)
    {
        _aminoAcid = AMINO_ACID_SEQUENCE;
        return true;
    }
    
    public boolean setNucleotideSequence(String NUCLEOTIDE_SEQUENCE)
    {
        _nucleotideSequence = NUCLEOTIDE_SEQUENCE;
        _dnaLen = NUCLEOTIDE_SEQUENCE.length();
        return true;
    }
    
    public boolean setReadingFrame(int READING_FRAME)
    {
        _readingFrame = READING_FRAME;
        return true;
    }
    
    //Reverse reading frames (-1, -2, -3) need to be implemented
    public void createReferenceArray()
    {
        // Frame 0 or a missing sequence leaves the array unchanged; a nonzero frame other than 1,
        // 2 or 3 allocates it but leaves every entry null.
        if((_readingFrame != 0) && (_nucleotideSequence != null) && (_aminoAcid != null))
        {
            // One slot per whole codon plus one spare; a 9-base sequence gives 4 slots, of which
            // frame 1 fills 3.
            referenceArray = new String[(_dnaLen/3) + 1];
            // Temporarily adds 3 to the length for the stop-value arithmetic; it is taken back off
            // after the loops so that _dnaLen stays the real length.
            _dnaLen += 3;
            if(_readingFrame == 1)
            {
                int refarr = 0;
                // With a length of 9, _dnaLen is 12, 12 % 3 = 0 and stopVal is 8, so i takes 0, 3
                // and 6; with a length of 10, 13 % 3 = 1 gives stopVal 11, and the fourth codon at
                // 9 is included.
                int stopVal = _dnaLen-4;
                
                if((_dnaLen%3) == 2)
                    stopVal = _dnaLen-3;                    
                else if((_dnaLen%3) == 1)
                    stopVal = _dnaLen-2;                                           
                                    
                for(int i = 0; i < stopVal; i+=3)
                {
                    // With a crop offset of 0 and the sequence "ATGCCCTAA", the entries are "A1",
                    // "C4" and "T7".
                    String add = String.valueOf(_nucleotideSequence.charAt(i)) + String.valueOf(((i+1)+_cropOffset));
                    referenceArray[refarr] = add;                            
                    refarr++;
                }                
            }
            else if(_readingFrame == 2)
            {
                int refarr = 0;
                int stopVal = _dnaLen-4;
                
                // For frame 2 with 9 bases, 11 % 3 = 2 gives stopVal 9, so i takes 1, 4 and 7,
                // which are labelled 2, 5 and 8.
                if((_dnaLen-1)%3 == 2)
                    stopVal = _dnaLen - 3;
                else if((_dnaLen-1)%3 == 1)
                    stopVal = _dnaLen - 2;
                for(int i = 1; i < stopVal; i+=3)
                {
                    String add = String.valueOf((_nucleotideSequence.charAt(i))) + String.valueOf((i + 1 + _cropOffset));
                    referenceArray[refarr] = add;
                    refarr++;                         
                }                
            }
            else if(_readingFrame == 3)
            {
                int refarr = 0;
                int stopVal = _dnaLen-4;
                
                // Frame 3 starts at index 2, so with 9 bases, 10 % 3 = 1 gives stopVal 10 and i
                // takes 2, 5 and 8.
                if((_dnaLen-2)%3 == 2)
                    stopVal = _dnaLen-3;
                else if((_dnaLen-2)%3 == 1)
                    stopVal = _dnaLen-2;
                
                for(int i = 2; i < stopVal; i+=3)
                {
                    String add = String.valueOf(_nucleotideSequence.charAt(i)) + String.valueOf((i + 1 + _cropOffset));
                    referenceArray[refarr] = add;
                    refarr++;
                }                
            }
            _dnaLen -= 3;
        }    
    }
    
    public String[] getReferenceArray()
    {
        // Returns the stored array itself, so changes made by the caller are seen by this object.
        return referenceArray;
    }
}
