/*
 * Translates a nucleotide string into a string of one-letter amino-acid codes, using one of
 * nineteen codon tables chosen by name. translate matches the table name exactly and passes the
 * sequence and the frame number to the matching private method. It stores that method's output in
 * the static field result and returns it, and an unknown name gives "failed". Each private method
 * reads the sequence three characters at a time from index rf - 1, maps each triplet through its
 * own switch, and appends "X" for any triplet it does not list. The methods share no state except
 * result, which only translate writes.
 */
package pack;

public class AvianTranslator {
    
    /**
     * Shared by every call. It reads "failed" after any call with an unrecognised table name.
     */
    static String result = "failed";
    
    /**
     * Picks a table by an exact, case-sensitive match of code against nineteen names, runs it on
     * DNA in frame rf, and returns what it built; any other name yields "failed". Every translated
     * string is built only from uppercase letters and '*', so a real translation can never equal
     * "failed", even when it is empty. Callers can therefore test for that value. A null code
     * makes the String switch throw NullPointerException before any table runs.
     */
    public static String translate(String code, String DNA, int rf){
        // Each name maps to one method, but the method numbers do not follow the order of the
        // cases: the Invertebrate name goes to ORFc5 and the Mold name goes to ORFc4.
        switch(code){
            case "Standard" :
                // The Standard name is the only one routed to ORF; "ATGAAATAG" in frame 1 comes
                // back as "MK*".
                result = ORF(DNA, rf);
                break;
            case "Vertebrate Mitochondrial" :
                // ORFc2 maps AGA and AGG to '*', so "ATGAGA" in frame 1 returns "M*" here but "MR"
                // under the Standard name.
                result = ORFc2(DNA, rf);
                break;
            case "Yeast Mitochondrial" :
                // ORFc3 reads every CT triplet as T, so "CTG" in frame 1 returns "T" here and "L"
                // under the Standard name.
                result = ORFc3(DNA, rf);
                break;
            case "Invertebrate Mitochondrial" :
                // With this name "ATA" in frame 1 returns "M", while the Mold name below returns
                // "I" for the same input.
                result = ORFc5(DNA, rf);
                break;
            case "Mold, Protozoan, Coloenterate Mitochondrial" :
                result = ORFc4(DNA, rf);
                break;
            case "Ciliate, Dasycladacean, Hexamita Mitochondrial" :
                // ORFc6 turns TAA and TAG into Q, so "TAA" in frame 1 returns "Q" here and "*"
                // under the Standard name.
                result = ORFc6(DNA, rf);
                break;
            case "Echinoderm, Flatworm Mitochondrial" :
                result = ORFc7(DNA, rf);
                break;
            case "Euplotid Nuclear" :
                // ORFc8 reads TGA as C, so "TGA" returns "C" here.
                result = ORFc8(DNA, rf);
                break;
            case "Bacterial, Archaeal, Plant Plastid" :
                // ORFc10 maps every listed triplet as ORF does; the two differ only on "XXX",
                // which gives "X" here and nothing under the Standard name.
                result = ORFc10(DNA, rf);
                break;
            case "Alternative Yeast" :
                // ORFc11 reads CTG as S and does not match CTN, which therefore gives "X".
                result = ORFc11(DNA, rf);
                break;
            case "Ascidian Mitochondrial" :
                // ORFc12 reads AGA and AGG as G.
                result = ORFc12(DNA, rf);
                break;
            case "Alternative Flatworm Mitochondrial" :
                // ORFc13 reads TAA as Y, leaving TAG as its only stop.
                result = ORFc13(DNA, rf);
                break;
            case "Chlorophycean Mitochondrial" :
                // ORFc14 reads TAG as L.
                result = ORFc14(DNA, rf);
                break;
            case "Trematode Mitochondrial" :
                result = ORFc15(DNA, rf);              
                break;
            case "Scenedesmus obliquus Mitochondrial" :
                // ORFc16 reads TCA as a stop and TAG as L.
                result = ORFc16(DNA, rf);
                break;
            case "Thraustochytrium Mitochondrial" :
                // ORFc17 reads TTA as a stop while TTG stays L.
                result = ORFc17(DNA, rf);
                break;
            case "Pterobranchia Mitochondrial" :
                // ORFc18 splits the AG family: AGA gives S and AGG gives K.
                result = ORFc18(DNA, rf);
                break;
            case "CD SR1, Gracilibacteria" :
                // ORFc19 reads TGA as G.
                result = ORFc19(DNA, rf);
                break;
            case "Pachysolen tanniphilus Nuclear" :
                // ORFc20 reads CTG as A and, like ORF, skips "XXX".
                result = ORFc20(DNA, rf);
                break;
            default :
                // This branch is also reached for names that differ from a listed one only in
                // case, spacing or punctuation, such as "standard". The field is overwritten here,
                // so an earlier call's translation is not handed back.
                result = "failed";
                break;
        }
        
        // This returns the shared field, not a local.
        return result;
    }
    
    /**
     * Applies the table used for the "Standard" name. It starts at index rf - 1 and steps by three
     * while a whole triplet still fits, so rf 1, 2 and 3 select the three forward frames, and rf 4
     * gives frame 1 without its first triplet. Worked example with "ATGAAATAG" (length 9, cap 6):
     * rf 1 reads indexes 0, 3 and 6 and gives "MK*"; rf 2 reads "TGA" and "AAT" and gives "*N"; rf
     * 3 reads "GAA" and "ATA" and gives "EI".
     */
    private static String ORF(String seq, int rf) {
        // Collects one character per triplet read. "XXX" triplets are skipped, so the output is at
        // most a third of the sequence length and shorter when they occur.
        StringBuilder orf = new StringBuilder(); 

        // A null seq throws NullPointerException here, before any triplet is read.
        int length = seq.length();
        
        // Converts the 1-based frame number to a 0-based start index: rf 1 starts at 0 and rf 3
        // starts at 2. If rf is 0 or less, count is negative, and substring throws
        // StringIndexOutOfBoundsException once the loop is entered.
        int count = rf - 1;
        
        int cap = seq.length();
        
        // Each branch subtracts 3, and length % 3 of a string is always 0, 1 or 2, so cap always
        // ends up as length - 3: the last index at which a whole triplet can start. For length 10,
        // cap is 7, frame 1 reads triplets at 0, 3 and 6, and the tenth base is never read.
        if (length % 3 == 1){
            cap = cap - 3;
        } else if (length % 3 == 2){
            cap = cap - 3;
        } else if (length % 3 == 0){
            cap = cap - 3;
        }
        

        // Comparing count with length - 3 keeps count + 3 within the string, so substring never
        // runs past the end. A sequence shorter than three bases gives a negative cap, and with rf
        // of 1 or more the loop never runs and the result is empty. An rf far beyond the end, such
        // as 10 for a 9-base input, also gives an empty result.
        while (count <= cap){              //Must consider the case when length % n = 1 or 2.
            
            // Triplets are compared as exact strings, so lowercase bases, U, gaps and any other
            // unlisted characters fall to the default and become "X".
            String triplet = seq.substring(count, count + 3);
            // Each four-base family (AC, CC, CG, CT, GC, GG, GT, TC) maps all four third bases to
            // one letter, and it also accepts N in the third position. An N in the first or second
            // position, or after a two-way prefix such as AA, is not listed and gives "X".
            switch(triplet){
               case "AAT":
               case "AAC":
                   orf.append("N");
                   break;
               case "AAA":
               case "AAG":
                   orf.append("K");
                   break;
               case "ACT":
               case "ACC":
               case "ACA":
               case "ACG":
               case "ACN":
                   orf.append("T");
                   break;
               case "AGT":
               case "AGC":
                   orf.append("S");
                   break;
               case "AGA":
               case "AGG":
                   orf.append("R");
                   break;
               case "ATT":
               case "ATC":
               case "ATA":
                   orf.append("I");
                   break;
               case "ATG":
                   orf.append("M");
                   break;
               case "CAT":
               case "CAC":
                   orf.append("H");
                   break;
               case "CAA":
               case "CAG":
                   orf.append("Q");
                   break;
               case "CCT":
               case "CCC":
               case "CCA":
               case "CCG":
               case "CCN":
                   orf.append("P");
                   break;
               case "CGT":
               case "CGC":
               case "CGA":
               case "CGG":
               case "CGN":
                   orf.append("R");
                   break;
               case "CTT":
               case "CTC":
               case "CTA":
               case "CTG":
               case "CTN":
                   orf.append("L");
                   break;
               case "GAT":
               case "GAC":
                   orf.append("D");
                   break;
               case "GAA":
               case "GAG":
                   orf.append("E");
                   break;
               case "GCT":
               case "GCC":
               case "GCA":
               case "GCG":
               case "GCN":
                   orf.append("A");
                   break;
               case "GGT":
               case "GGC":
               case "GGA":
               case "GGG":
               case "GGN":
                   orf.append("G");
                   break;
               case "GTT":
               case "GTC":
               case "GTA":
               case "GTG":
               case "GTN":
                   orf.append("V");
                   break;
               // All three stop triplets append "*" like any other letter, and translation does
               // not halt at a stop, so "TAAATG" in frame 1 gives "*M".
               case "TAG":
               case "TGA":
               case "TAA":
                   orf.append("*");
                   break;
               case "TCT":
               case "TCC":
               case "TCA":
               case "TCG":
               case "TCN":
                   orf.append("S");
                   break;
               case "TGT":
               case "TGC":
                   orf.append("C");
                   break;
               case "TGG":
                   orf.append("W");
                   break;
               case "TTT":
               case "TTC":
                   orf.append("F");
                   break;
               case "TAT":
               case "TAC":
                   orf.append("Y");
                   break;
               case "TTA":
               case "TTG":
                   orf.append("L");
                   break;
               // An "XXX" triplet appends nothing, and the loop simply moves on, so that stretch
               // adds no character instead of an "X"; for example, "ATGXXXTGG" gives "MW".
               case "XXX":
                   break;
               // Any other three-character string, including a triplet with N in an unlisted
               // position, gives "X", so each such triplet still keeps its place in the output.
               default:
                   orf.append("X");
            }
                       
            // Advancing by exactly three keeps the frame fixed; the loop checks cap again before
            // the next substring.
            count = count + 3;
        }
    // Returns an empty string rather than null when no triplet fits.
    return orf.toString();
    }
    
    /**
     * Applies the table used for the "Vertebrate Mitochondrial" name, stepping through the frame
     * the same way ORF does. Against ORF it maps ATA to M, TGA to W, and AGA and AGG to "*", so
     * its stops are TAA, TAG, AGA and AGG. It has no "XXX" case, so that triplet gives "X".
     * Example: "ATAAGATGA" in frame 1 gives "M*W".
     */
    private static String ORFc2(String seq, int rf) {
        // Every case, default included, appends exactly one character, so the output length equals
        // the number of triplets read.
        StringBuilder orf = new StringBuilder(); 

        int length = seq.length();
        
        // rf 2 starts at index 1; for "ATAAGATGA" it reads "TAA" and "GAT" and gives "*D". The
        // next start, 7, is beyond cap 6.
        int count = rf - 1;
        
        int cap = seq.length();
        
        // The same reduction as in ORF: cap is length - 3 whatever the remainder.
        if (length % 3 == 1){
            cap = cap - 3;
        } else if (length % 3 == 2){
            cap = cap - 3;
        } else if (length % 3 == 0){
            cap = cap - 3;
        }
        

        // Stops when fewer than three characters remain from count; a 2-base input gives an empty
        // result in frame 1.
        while (count <= cap){              //Must consider the case when length % n = 1 or 2.
            
            // Mixed-case or RNA letters are not matched and become "X".
            String triplet = seq.substring(count, count + 3);
            switch(triplet){
               case "TTT":
               case "TTC":
                   orf.append("F");
                   break;
               case "TTA":
               case "TTG":
               case "CTT":
               case "CTC":
               case "CTA":
               case "CTG":
               case "CTN":
                   orf.append("L");
                   break;
               case "ATT":
               case "ATC":
                   orf.append("I");
                   break;
               // ATA joins ATG as M, while ATT and ATC stay I.
               case "ATA":
               case "ATG":
                   orf.append("M");
                   break;
               case "GTT":
               case "GTC":
               case "GTA":
               case "GTG":
               case "GTN":
                   orf.append("V");
                   break;
                case "TCT":
                case "TCC":
                case "TCA":
                case "TCG":
                case "TCN":
                    orf.append("S");
                    break;
                case "CCT":
                case "CCC":
                case "CCA":
                case "CCG":
                case "CCN":
                    orf.append("P");
                    break;
                case "ACT":
                case "ACC":
                case "ACA":
                case "ACG":
                case "ACN":
                    orf.append("T");
                    break;
                case "GCT":
                case "GCC":
                case "GCA":
                case "GCG":
                case "GCN":
                    orf.append("A");
                    break;
                case "TAT":
                case "TAC":
                    orf.append("Y");
                    break;
                // Of the usual stop triplets, only TAA and TAG give "*" here; TGA is grouped with
                // TGG below.
                case "TAA":
                case "TAG":
                    orf.append("*");
                    break;
                case "CAT":
                case "CAC":
                    orf.append("H");
                    break;
                case "CAA":
                case "CAG":
                    orf.append("Q");
                    break;
                case "AAT":
                case "AAC":
                    orf.append("N");
                    break;
                case "AAA":
                case "AAG":
                    orf.append("K");
                    break;
                case "GAT":
                case "GAC":
                    orf.append("D");
                    break;
                case "GAA":
                case "GAG":
                    orf.append("E");
                    break;
                case "TGT":
                case "TGC":
                    orf.append("C");
                    break;
                // TGA reads as W instead of a stop.
                case "TGA":
                case "TGG":
                    orf.append("W");
                    break;
                case "CGT":
                case "CGC":
                case "CGA":
                case "CGG":
                case "CGN":
                    orf.append("R");
                    break;
                case "AGT":
                case "AGC":
                    orf.append("S");
                    break;
                // AGA and AGG give "*" in this table, so a sequence can show stops where ORF would
                // give R.
                case "AGA":
                case "AGG":
                    orf.append("*");
                    break;
                case "GGT":
                case "GGC":
                case "GGA":
                case "GGG":
                case "GGN":
                    orf.append("G");
                    break;
                // There is no "XXX" case here, so that triplet appends "X" instead of being
                // dropped as in ORF. Unlisted triplets such as "AGN" also give "X".
                default:
                    orf.append("X");
                }
                       
            count = count + 3;
        }
    // An empty input, or one shorter than the frame's first triplet, returns an empty string.
    return orf.toString();
    }

    /**
     * Applies the table used for the "Yeast Mitochondrial" name, stepping through the frame the
     * same way ORF does. It differs from ORF in mapping every CT triplet, CTN included, to T, ATA
     * to M and TGA to W, so its only stops are TAA and TAG. Example: "CTGATATGA" in frame 1 gives
     * "TMW".
     */
    private static String ORFc3(String seq, int rf) {
        // Holds exactly one character per triplet read, because no case here skips its append.
        StringBuilder orf = new StringBuilder(); 

        // A null seq fails here with NullPointerException.
        int length = seq.length();
        
        // An rf of 0 or less gives a negative start, and substring throws once the loop runs.
        int count = rf - 1;
        
        int cap = seq.length();
        
        // cap comes out as length - 3 whichever branch runs. For length 11 that is 8, so frame 1
        // reads triplets starting at 0, 3 and 6, and the last two bases are left over.
        if (length % 3 == 1){
            cap = cap - 3;
        } else if (length % 3 == 2){
            cap = cap - 3;
        } else if (length % 3 == 0){
            cap = cap - 3;
        }
        

        while (count <= cap){              //Must consider the case when length % n = 1 or 2.
            
            // Only exact uppercase triplets from the cases below are recognised.
            String triplet = seq.substring(count, count + 3);
            switch(triplet){
               case "TTT":
               case "TTC":
                   orf.append("F");
                   break;
               case "TTA":
               case "TTG":
                   orf.append("L");
                   break;
               // All five CT entries give T here, the same letter as the AC family below.
               case "CTT":
               case "CTC":
               case "CTA":
               case "CTG":
               case "CTN":
                   orf.append("T");
                   break;
               case "ATT":
               case "ATC":
                   orf.append("I");
                   break;
               // ATA reads as M alongside ATG, and only ATT and ATC give I.
               case "ATA":
               case "ATG":
                   orf.append("M");
                   break;
               case "GTT":
               case "GTC":
               case "GTA":
               case "GTG":
               case "GTN":
                   orf.append("V");
                   break;
                case "TCT":
                case "TCC":
                case "TCA":
                case "TCG":
                case "TCN":
                    orf.append("S");
                    break;
                case "CCT":
                case "CCC":
                case "CCA":
                case "CCG":
                case "CCN":
                    orf.append("P");
                    break;
                case "ACT":
                case "ACC":
                case "ACA":
                case "ACG":
                case "ACN":
                    orf.append("T");
                    break;
                case "GCT":
                case "GCC":
                case "GCA":
                case "GCG":
                case "GCN":
                    orf.append("A");
                    break;
                case "TAT":
                case "TAC":
                    orf.append("Y");
                    break;
                case "TAA":
                case "TAG":
                    orf.append("*");
                    break;
                case "CAT":
                case "CAC":
                    orf.append("H");
                    break;
                case "CAA":
                case "CAG":
                    orf.append("Q");
                    break;
                case "AAT":
                case "AAC":
                    orf.append("N");
                    break;
                case "AAA":
                case "AAG":
                    orf.append("K");
                    break;
                case "GAT":
                case "GAC":
                    orf.append("D");
                    break;
                case "GAA":
                case "GAG":
                    orf.append("E");
                    break;
                case "TGT":
                case "TGC":
                    orf.append("C");
                    break;
                // TGA gives W, so only TAA and TAG remain stops.
                case "TGA":
                case "TGG":
                    orf.append("W");
                    break;
                case "CGT":
                case "CGC":
                case "CGA":
                case "CGG":
                case "CGN":
                    orf.append("R");
                    break;
                case "AGT":
                case "AGC":
                    orf.append("S");
                    break;
                case "AGA":
                case "AGG":
                    orf.append("R");
                    break;
                case "GGT":
                case "GGC":
                case "GGA":
                case "GGG":
                case "GGN":
                    orf.append("G");
                    break;
                // Unlisted triplets give "X", and so does "XXX", since there is no case for it.
                default:
                    orf.append("X");
                }
                       
            // Steps to the next triplet in the same frame; with rf 3 on a 9-base input the starts
            // are 2 and 5.
            count = count + 3;
        }
    return orf.toString();
    }
    
 /**
  * Table for the name "Mold, Protozoan, Coloenterate Mitochondrial", with the same walk through
  * the frame as ORF. It differs from ORF only in TGA giving W and in having no "XXX" case.
  */
 private static String ORFc4(String seq, int rf) {
        // Every case, default included, appends one character, so the output has one character per
        // triplet read.
        StringBuilder orf = new StringBuilder(); 

        int length = seq.length();
        
        int count = rf - 1;
        
        int cap = seq.length();
        
        // As in ORF, every remainder leads to cap = length - 3; a 9-base input in frame 1 reads
        // triplets at 0, 3 and 6.
        if (length % 3 == 1){
            cap = cap - 3;
        } else if (length % 3 == 2){
            cap = cap - 3;
        } else if (length % 3 == 0){
            cap = cap - 3;
        }
        

        // Example: "TGAATATAA" in frame 1 reads TGA, ATA and TAA and gives "WI*".
        while (count <= cap){              //Must consider the case when length % n = 1 or 2.
            
            // Lowercase or unexpected characters reach the default and give "X".
            String triplet = seq.substring(count, count + 3);
            switch(triplet){
               case "TTT":
               case "TTC":
                   orf.append("F");
                   break;
               case "TTA":
               case "TTG":
                   orf.append("L");
                   break;
               case "CTT":
               case "CTC":
               case "CTA":
               case "CTG":
               case "CTN":
                   orf.append("L");
                   break;
               case "ATT":
               case "ATC":
               case "ATA":
                   orf.append("I");
                   break;
               case "ATG":
                   orf.append("M");
                   break;
               case "GTT":
               case "GTC":
               case "GTA":
               case "GTG":
               case "GTN":
                   orf.append("V");
                   break;
                case "TCT":
                case "TCC":
                case "TCA":
                case "TCG":
                case "TCN":
                    orf.append("S");
                    break;
                case "CCT":
                case "CCC":
                case "CCA":
                case "CCG":
                case "CCN":
                    orf.append("P");
                    break;
                case "ACT":
                case "ACC":
                case "ACA":
                case "ACG":
                case "ACN":
                    orf.append("T");
                    break;
                case "GCT":
                case "GCC":
                case "GCA":
                case "GCG":
                case "GCN":
                    orf.append("A");
                    break;
                case "TAT":
                case "TAC":
                    orf.append("Y");
                    break;
                case "TAA":
                case "TAG":
                    orf.append("*");
                    break;
                case "CAT":
                case "CAC":
                    orf.append("H");
                    break;
                case "CAA":
                case "CAG":
                    orf.append("Q");
                    break;
                case "AAT":
                case "AAC":
                    orf.append("N");
                    break;
                case "AAA":
                case "AAG":
                    orf.append("K");
                    break;
                case "GAT":
                case "GAC":
                    orf.append("D");
                    break;
                case "GAA":
                case "GAG":
                    orf.append("E");
                    break;
                case "TGT":
                case "TGC":
                    orf.append("C");
                    break;
                // TGA is grouped with TGG as W, leaving TAA and TAG as the stops.
                case "TGA":
                case "TGG":
                    orf.append("W");
                    break;
                case "CGT":
                case "CGC":
                case "CGA":
                case "CGG":
                case "CGN":
                    orf.append("R");
                    break;
                case "AGT":
                case "AGC":
                    orf.append("S");
                    break;
                case "AGA":
                case "AGG":
                    orf.append("R");
                    break;
                case "GGT":
                case "GGC":
                case "GGA":
                case "GGG":
                case "GGN":
                    orf.append("G");
                    break;
                // An "XXX" triplet lands here and gives "X".
                default:
                    orf.append("X");
                }
                       
            // Moves to the next triplet; the loop checks cap again before reading it.
            count = count + 3;
        }
    return orf.toString();
    }

 /**
  * Table for the name "Invertebrate Mitochondrial", with the same walk through the frame as ORF.
  * It differs from ORF in that ATA gives M, TGA gives W, and all AG triplets give S. It has no
  * "XXX" case.
  */
 private static String ORFc5(String seq, int rf) {
        // Each case, default included, appends exactly one character, so the output length is the
        // triplet count.
        StringBuilder orf = new StringBuilder(); 

        int length = seq.length();
        
        // rf 1 to 3 pick the start index 0 to 2; an rf of 0 or less makes substring throw once the
        // loop is entered.
        int count = rf - 1;
        
        int cap = seq.length();
        
        // cap ends as length - 3 for all three remainders.
        if (length % 3 == 1){
            cap = cap - 3;
        } else if (length % 3 == 2){
            cap = cap - 3;
        } else if (length % 3 == 0){
            cap = cap - 3;
        }
        

        // Example: "ATAAGGTGA" in frame 1 reads ATA, AGG and TGA and gives "MSW".
        while (count <= cap){              //Must consider the case when length % n = 1 or 2.
            
            String triplet = seq.substring(count, count + 3);
            switch(triplet){
               case "TTT":
               case "TTC":
                   orf.append("F");
                   break;
               case "TTA":
               case "TTG":
                   orf.append("L");
                   break;
               case "CTT":
               case "CTC":
               case "CTA":
               case "CTG":
               case "CTN":
                   orf.append("L");
                   break;
               case "ATT":
               case "ATC":
                   orf.append("I");
                   break;
               // ATA joins ATG as M; only ATT and ATC give I.
               case "ATG":
               case "ATA":
                   orf.append("M");
                   break;
               case "GTT":
               case "GTC":
               case "GTA":
               case "GTG":
               case "GTN":
                   orf.append("V");
                   break;
                case "TCT":
                case "TCC":
                case "TCA":
                case "TCG":
                case "TCN":
                    orf.append("S");
                    break;
                case "CCT":
                case "CCC":
                case "CCA":
                case "CCG":
                case "CCN":
                    orf.append("P");
                    break;
                case "ACT":
                case "ACC":
                case "ACA":
                case "ACG":
                case "ACN":
                    orf.append("T");
                    break;
                case "GCT":
                case "GCC":
                case "GCA":
                case "GCG":
                case "GCN":
                    orf.append("A");
                    break;
                case "TAT":
                case "TAC":
                    orf.append("Y");
                    break;
                // TAA and TAG are the only triplets that give "*" in this table.
                case "TAA":
                case "TAG":
                    orf.append("*");
                    break;
                case "CAT":
                case "CAC":
                    orf.append("H");
                    break;
                case "CAA":
                case "CAG":
                    orf.append("Q");
                    break;
                case "AAT":
                case "AAC":
                    orf.append("N");
                    break;
                case "AAA":
                case "AAG":
                    orf.append("K");
                    break;
                case "GAT":
                case "GAC":
                    orf.append("D");
                    break;
                case "GAA":
                case "GAG":
                    orf.append("E");
                    break;
                case "TGT":
                case "TGC":
                    orf.append("C");
                    break;
                // TGA gives W.
                case "TGA":
                case "TGG":
                    orf.append("W");
                    break;
                case "CGT":
                case "CGC":
                case "CGA":
                case "CGG":
                case "CGN":
                    orf.append("R");
                    break;
                // AGN is listed here, so an unknown third base after AG still gives S; ORF has no
                // AGN case.
                case "AGT":
                case "AGC":
                case "AGA":
                case "AGG":
                case "AGN":
                    orf.append("S");
                    break;
                case "GGT":
                case "GGC":
                case "GGA":
                case "GGG":
                case "GGN":
                    orf.append("G");
                    break;
                // "XXX" and any unlisted triplet give "X".
                default:
                    orf.append("X");
                }
                       
            count = count + 3;
        }
    return orf.toString();
    }
 
 /**
  * Applies the table used for the "Ciliate, Dasycladacean, Hexamita Mitochondrial" name, stepping
  * through the frame the same way ORF does. Against ORF it maps TAA and TAG to Q, so TGA is its
  * only stop, and it has no "XXX" case. Example: "TAACAGTGA" in frame 1 gives "QQ*".
  */
 private static String ORFc6(String seq, int rf) {
        // Each triplet read adds exactly one character, since no case skips its append.
        StringBuilder orf = new StringBuilder(); 

        int length = seq.length();
        
        // rf 3 starts at index 2; for "TAACAGTGA" it reads "ACA" and "GTG" and gives "TV".
        int count = rf - 1;
        
        int cap = seq.length();
        
        // cap is length - 3 in every branch.
        if (length % 3 == 1){
            cap = cap - 3;
        } else if (length % 3 == 2){
            cap = cap - 3;
        } else if (length % 3 == 0){
            cap = cap - 3;
        }
        

        // A sequence shorter than three bases never enters the loop in frame 1 and returns an
        // empty string.
        while (count <= cap){              //Must consider the case when length % n = 1 or 2.
            
            String triplet = seq.substring(count, count + 3);
            switch(triplet){
               case "TTT":
               case "TTC":
                   orf.append("F");
                   break;
               case "TTA":
               case "TTG":
                   orf.append("L");
                   break;
               case "CTT":
               case "CTC":
               case "CTA":
               case "CTG":
               case "CTN":
                   orf.append("L");
                   break;
               case "ATT":
               case "ATC":
               case "ATA":
                   orf.append("I");
                   break;
               case "ATG":
                   orf.append("M");
                   break;
               case "GTT":
               case "GTC":
               case "GTA":
               case "GTG":
               case "GTN":
                   orf.append("V");
                   break;
                case "TCT":
                case "TCC":
                case "TCA":
                case "TCG":
                case "TCN":
                    orf.append("S");
                    break;
                case "CCT":
                case "CCC":
                case "CCA":
                case "CCG":
                case "CCN":
                    orf.append("P");
                    break;
                case "ACT":
                case "ACC":
                case "ACA":
                case "ACG":
                case "ACN":
                    orf.append("T");
                    break;
                case "GCT":
                case "GCC":
                case "GCA":
                case "GCG":
                case "GCN":
                    orf.append("A");
                    break;
                case "TAT":
                case "TAC":
                    orf.append("Y");
                    break;
                // TAA and TAG decode to Q, the same letter as CAA and CAG.
                case "TAA":
                case "TAG":
                    orf.append("Q");
                    break;
                case "CAT":
                case "CAC":
                    orf.append("H");
                    break;
                case "CAA":
                case "CAG":
                    orf.append("Q");
                    break;
                case "AAT":
                case "AAC":
                    orf.append("N");
                    break;
                case "AAA":
                case "AAG":
                    orf.append("K");
                    break;
                case "GAT":
                case "GAC":
                    orf.append("D");
                    break;
                case "GAA":
                case "GAG":
                    orf.append("E");
                    break;
                case "TGT":
                case "TGC":
                    orf.append("C");
                    break;
                // TGA is the only triplet that gives "*" in this table.
                case "TGA":
                    orf.append("*");
                    break;
                case "TGG":
                    orf.append("W");
                    break;
                case "CGT":
                case "CGC":
                case "CGA":
                case "CGG":
                case "CGN":
                    orf.append("R");
                    break;
                case "AGT":
                case "AGC":
                    orf.append("S");
                    break;
                case "AGA":
                case "AGG":
                    orf.append("R");
                    break;
                case "GGT":
                case "GGC":
                case "GGA":
                case "GGG":
                case "GGN":
                    orf.append("G");
                    break;
                // Unlisted triplets, "XXX" among them, give "X".
                default:
                    orf.append("X");
                }
                       
            count = count + 3;
        }
    return orf.toString();
    }
    
 /**
  * Applies the table used for the "Echinoderm, Flatworm Mitochondrial" name. Against ORF it maps
  * AAA to N, TGA to W, and AGA, AGG and AGN to S, and it has no "XXX" case. ATA stays I, and TAA
  * and TAG stay the stops. Example: "AAAAGATGA" in frame 1 gives "NSW".
  */
 private static String ORFc7(String seq, int rf) {
        // The output holds one character per triplet, because every case appends once.
        StringBuilder orf = new StringBuilder(); 

        int length = seq.length();
        
        // Converts rf to a 0-based start; rf 2 on "AAAAGATGA" reads "AAA" and "GAT" and gives
        // "ND".
        int count = rf - 1;
        
        int cap = seq.length();
        
        // cap always becomes length - 3.
        if (length % 3 == 1){
            cap = cap - 3;
        } else if (length % 3 == 2){
            cap = cap - 3;
        } else if (length % 3 == 0){
            cap = cap - 3;
        }
        

        // Reads triplets while count stays at or below cap; the last one read ends at index cap +
        // 2 at most.
        while (count <= cap){              //Must consider the case when length % n = 1 or 2.
            
            String triplet = seq.substring(count, count + 3);
            switch(triplet){
               case "TTT":
               case "TTC":
                   orf.append("F");
                   break;
               case "TTA":
               case "TTG":
                   orf.append("L");
                   break;
               case "CTT":
               case "CTC":
               case "CTA":
               case "CTG":
               case "CTN":
                   orf.append("L");
                   break;
               case "ATT":
               case "ATC":
               case "ATA":
                   orf.append("I");
                   break;
               case "ATG":
                   orf.append("M");
                   break;
               case "GTT":
               case "GTC":
               case "GTA":
               case "GTG":
               case "GTN":
                   orf.append("V");
                   break;
                case "TCT":
                case "TCC":
                case "TCA":
                case "TCG":
                case "TCN":
                    orf.append("S");
                    break;
                case "CCT":
                case "CCC":
                case "CCA":
                case "CCG":
                case "CCN":
                    orf.append("P");
                    break;
                case "ACT":
                case "ACC":
                case "ACA":
                case "ACG":
                case "ACN":
                    orf.append("T");
                    break;
                case "GCT":
                case "GCC":
                case "GCA":
                case "GCG":
                case "GCN":
                    orf.append("A");
                    break;
                case "TAT":
                case "TAC":
                    orf.append("Y");
                    break;
                case "TAA":
                case "TAG":
                    orf.append("*");
                    break;
                case "CAT":
                case "CAC":
                    orf.append("H");
                    break;
                case "CAA":
                case "CAG":
                    orf.append("Q");
                    break;
                // AAA joins AAT and AAC as N, leaving AAG as the only K triplet.
                case "AAT":
                case "AAC":
                case "AAA":
                    orf.append("N");
                    break;
                case "AAG":
                    orf.append("K");
                    break;
                case "GAT":
                case "GAC":
                    orf.append("D");
                    break;
                case "GAA":
                case "GAG":
                    orf.append("E");
                    break;
                case "TGT":
                case "TGC":
                    orf.append("C");
                    break;
                // TGA gives W.
                case "TGA":
                case "TGG":
                    orf.append("W");
                    break;
                case "CGT":
                case "CGC":
                case "CGA":
                case "CGG":
                case "CGN":
                    orf.append("R");
                    break;
                // Every AG triplet, AGN included, gives S, so R comes only from the CG family
                // here.
                case "AGT":
                case "AGC":
                case "AGA":
                case "AGG":
                case "AGN":
                    orf.append("S");
                    break;
                case "GGT":
                case "GGC":
                case "GGA":
                case "GGG":
                case "GGN":
                    orf.append("G");
                    break;
                // "XXX" and other unlisted triplets give "X".
                default:
                    orf.append("X");
                }
                       
            count = count + 3;
        }
    return orf.toString();
    }
 
 /**
  * Applies the table used for the "Euplotid Nuclear" name. Its only mapping change from ORF is
  * TGA, which joins TGT and TGC as C. TAA and TAG remain the stops, and "XXX" has no case.
  * Example: "TGATGGTAG" in frame 1 gives "CW*".
  */
 private static String ORFc8(String seq, int rf) {
        // One character is appended per triplet, since each case appends once.
        StringBuilder orf = new StringBuilder(); 

        int length = seq.length();
        
        // rf 3 on a 9-base input reads the triplets starting at 2 and 5.
        int count = rf - 1;
        
        int cap = seq.length();
        
        // cap is length - 3 for every remainder.
        if (length % 3 == 1){
            cap = cap - 3;
        } else if (length % 3 == 2){
            cap = cap - 3;
        } else if (length % 3 == 0){
            cap = cap - 3;
        }
        

        // The loop reads nothing when seq has fewer than three characters.
        while (count <= cap){              //Must consider the case when length % n = 1 or 2.
            
            String triplet = seq.substring(count, count + 3);
            switch(triplet){
               case "TTT":
               case "TTC":
                   orf.append("F");
                   break;
               case "TTA":
               case "TTG":
                   orf.append("L");
                   break;
               case "CTT":
               case "CTC":
               case "CTA":
               case "CTG":
               case "CTN":
                   orf.append("L");
                   break;
               case "ATT":
               case "ATC":
               case "ATA":
                   orf.append("I");
                   break;
               case "ATG":
                   orf.append("M");
                   break;
               case "GTT":
               case "GTC":
               case "GTA":
               case "GTG":
               case "GTN":
                   orf.append("V");
                   break;
                case "TCT":
                case "TCC":
                case "TCA":
                case "TCG":
                case "TCN":
                    orf.append("S");
                    break;
                case "CCT":
                case "CCC":
                case "CCA":
                case "CCG":
                case "CCN":
                    orf.append("P");
                    break;
                case "ACT":
                case "ACC":
                case "ACA":
                case "ACG":
                case "ACN":
                    orf.append("T");
                    break;
                case "GCT":
                case "GCC":
                case "GCA":
                case "GCG":
                case "GCN":
                    orf.append("A");
                    break;
                case "TAT":
                case "TAC":
                    orf.append("Y");
                    break;
                // TAA and TAG are the only stops here.
                case "TAA":
                case "TAG":
                    orf.append("*");
                    break;
                case "CAT":
                case "CAC":
                    orf.append("H");
                    break;
                case "CAA":
                case "CAG":
                    orf.append("Q");
                    break;
                case "AAT":
                case "AAC":
                    orf.append("N");
                    break;
                case "AAA":
                case "AAG":
                    orf.append("K");
                    break;
                case "GAT":
                case "GAC":
                    orf.append("D");
                    break;
                case "GAA":
                case "GAG":
                    orf.append("E");
                    break;
                // TGA reads as C.
                case "TGT":
                case "TGC":
                case "TGA":
                    orf.append("C");
                    break;
                case "TGG":
                    orf.append("W");
                    break;
                case "CGT":
                case "CGC":
                case "CGA":
                case "CGG":
                case "CGN":
                    orf.append("R");
                    break;
                case "AGT":
                case "AGC":
                    orf.append("S");
                    break;
                case "AGA":
                case "AGG":
                    orf.append("R");
                    break;
                case "GGT":
                case "GGC":
                case "GGA":
                case "GGG":
                case "GGN":
                    orf.append("G");
                    break;
                // "XXX" gives "X" here, unlike in ORF.
                default:
                    orf.append("X");
                }
                       
            count = count + 3;
        }
    return orf.toString();
    }
 
 /**
  * Applies the table used for the "Bacterial, Archaeal, Plant Plastid" name. Its triplet-to-letter
  * mapping matches ORF case for case, including TAA, TAG and TGA as "*". The only difference is
  * that "XXX" has no case, so it gives "X" here and nothing in ORF. Example: "ATGXXXTAA" in frame
  * 1 gives "MX*" here and "M*" in ORF.
  */
 private static String ORFc10(String seq, int rf) {
        // The output length equals the number of triplets read.
        StringBuilder orf = new StringBuilder(); 

        int length = seq.length();
        
        // An rf of 0 or less gives a negative start, and substring throws once the loop runs.
        int count = rf - 1;
        
        int cap = seq.length();
        
        // Every branch yields cap = length - 3.
        if (length % 3 == 1){
            cap = cap - 3;
        } else if (length % 3 == 2){
            cap = cap - 3;
        } else if (length % 3 == 0){
            cap = cap - 3;
        }
        

        // For a 10-base input in frame 1, triplets start at 0, 3 and 6, and the final base is not
        // read.
        while (count <= cap){              //Must consider the case when length % n = 1 or 2.
            
            String triplet = seq.substring(count, count + 3);
            switch(triplet){
               case "TTT":
               case "TTC":
                   orf.append("F");
                   break;
               case "TTA":
               case "TTG":
                   orf.append("L");
                   break;
               case "CTT":
               case "CTC":
               case "CTA":
               case "CTG":
               case "CTN":
                   orf.append("L");
                   break;
               case "ATT":
               case "ATC":
               case "ATA":
                   orf.append("I");
                   break;
               case "ATG":
                   orf.append("M");
                   break;
               case "GTT":
               case "GTC":
               case "GTA":
               case "GTG":
               case "GTN":
                   orf.append("V");
                   break;
                case "TCT":
                case "TCC":
                case "TCA":
                case "TCG":
                case "TCN":
                    orf.append("S");
                    break;
                case "CCT":
                case "CCC":
                case "CCA":
                case "CCG":
                case "CCN":
                    orf.append("P");
                    break;
                case "ACT":
                case "ACC":
                case "ACA":
                case "ACG":
                case "ACN":
                    orf.append("T");
                    break;
                case "GCT":
                case "GCC":
                case "GCA":
                case "GCG":
                case "GCN":
                    orf.append("A");
                    break;
                case "TAT":
                case "TAC":
                    orf.append("Y");
                    break;
                case "TAA":
                case "TAG":
                    orf.append("*");
                    break;
                case "CAT":
                case "CAC":
                    orf.append("H");
                    break;
                case "CAA":
                case "CAG":
                    orf.append("Q");
                    break;
                case "AAT":
                case "AAC":
                    orf.append("N");
                    break;
                case "AAA":
                case "AAG":
                    orf.append("K");
                    break;
                case "GAT":
                case "GAC":
                    orf.append("D");
                    break;
                case "GAA":
                case "GAG":
                    orf.append("E");
                    break;
                case "TGT":
                case "TGC":
                    orf.append("C");
                    break;
                // TGA is a stop here, as in ORF.
                case "TGA":
                    orf.append("*");
                    break;
                case "TGG":
                    orf.append("W");
                    break;
                case "CGT":
                case "CGC":
                case "CGA":
                case "CGG":
                case "CGN":
                    orf.append("R");
                    break;
                case "AGT":
                case "AGC":
                    orf.append("S");
                    break;
                case "AGA":
                case "AGG":
                    orf.append("R");
                    break;
                case "GGT":
                case "GGC":
                case "GGA":
                case "GGG":
                case "GGN":
                    orf.append("G");
                    break;
                // Unlisted triplets and "XXX" give "X".
                default:
                    orf.append("X");
                }
                       
            count = count + 3;
        }
    return orf.toString();
    }
 
 /**
  * Applies the table used for the "Alternative Yeast" name. It differs from ORF in mapping CTG to
  * S and in listing no CTN case, so CTN gives "X" here instead of L; "XXX" also gives "X".
  * Example: "CTGCTNCTA" in frame 1 gives "SXL".
  */
 private static String ORFc11(String seq, int rf) {
        // One character is appended for every triplet read.
        StringBuilder orf = new StringBuilder(); 

        int length = seq.length();
        
        // rf 2 on "CTGCTNCTA" reads "TGC" and "TNC", giving "CX".
        int count = rf - 1;
        
        int cap = seq.length();
        
        // cap is length - 3 for every remainder.
        if (length % 3 == 1){
            cap = cap - 3;
        } else if (length % 3 == 2){
            cap = cap - 3;
        } else if (length % 3 == 0){
            cap = cap - 3;
        }
        

        // The loop reads nothing for input shorter than three bases.
        while (count <= cap){              //Must consider the case when length % n = 1 or 2.
            
            String triplet = seq.substring(count, count + 3);
            switch(triplet){
               case "TTT":
               case "TTC":
                   orf.append("F");
                   break;
               case "TTA":
               case "TTG":
                   orf.append("L");
                   break;
               // CTT, CTC and CTA stay L; CTG is handled separately below, and CTN is not matched.
               case "CTT":
               case "CTC":
               case "CTA":
                   orf.append("L");
                   break;
               // CTG is the one triplet whose letter differs from ORF.
               case "CTG":
                   orf.append("S");
                   break;
               case "ATT":
               case "ATC":
               case "ATA":
                   orf.append("I");
                   break;
               case "ATG":
                   orf.append("M");
                   break;
               case "GTT":
               case "GTC":
               case "GTA":
               case "GTG":
               case "GTN":
                   orf.append("V");
                   break;
                case "TCT":
                case "TCC":
                case "TCA":
                case "TCG":
                case "TCN":
                    orf.append("S");
                    break;
                case "CCT":
                case "CCC":
                case "CCA":
                case "CCG":
                case "CCN":
                    orf.append("P");
                    break;
                case "ACT":
                case "ACC":
                case "ACA":
                case "ACG":
                case "ACN":
                    orf.append("T");
                    break;
                case "GCT":
                case "GCC":
                case "GCA":
                case "GCG":
                case "GCN":
                    orf.append("A");
                    break;
                case "TAT":
                case "TAC":
                    orf.append("Y");
                    break;
                case "TAA":
                case "TAG":
                    orf.append("*");
                    break;
                case "CAT":
                case "CAC":
                    orf.append("H");
                    break;
                case "CAA":
                case "CAG":
                    orf.append("Q");
                    break;
                case "AAT":
                case "AAC":
                    orf.append("N");
                    break;
                case "AAA":
                case "AAG":
                    orf.append("K");
                    break;
                case "GAT":
                case "GAC":
                    orf.append("D");
                    break;
                case "GAA":
                case "GAG":
                    orf.append("E");
                    break;
                case "TGT":
                case "TGC":
                    orf.append("C");
                    break;
                // TGA stays a stop.
                case "TGA":
                    orf.append("*");
                    break;
                case "TGG":
                    orf.append("W");
                    break;
                case "CGT":
                case "CGC":
                case "CGA":
                case "CGG":
                case "CGN":
                    orf.append("R");
                    break;
                case "AGT":
                case "AGC":
                    orf.append("S");
                    break;
                case "AGA":
                case "AGG":
                    orf.append("R");
                    break;
                case "GGT":
                case "GGC":
                case "GGA":
                case "GGG":
                case "GGN":
                    orf.append("G");
                    break;
                // CTN, "XXX" and other unlisted triplets give "X".
                default:
                    orf.append("X");
                }
                       
            count = count + 3;
        }
    return orf.toString();
    }
 
 /**
  * Applies the table used for the "Ascidian Mitochondrial" name. Against ORF it maps ATA to M, TGA
  * to W, and AGA and AGG to G. TAA and TAG remain the stops, and "XXX" gives "X". Example:
  * "AGAATATGA" in frame 1 gives "GMW".
  */
 private static String ORFc12(String seq, int rf) {
        // Each triplet read appends exactly one character.
        StringBuilder orf = new StringBuilder(); 

        int length = seq.length();
        
        // Start index is rf - 1; rf 1 starts at 0.
        int count = rf - 1;
        
        int cap = seq.length();
        
        // cap is length - 3 whatever the remainder.
        if (length % 3 == 1){
            cap = cap - 3;
        } else if (length % 3 == 2){
            cap = cap - 3;
        } else if (length % 3 == 0){
            cap = cap - 3;
        }
        

        // With a 9-base input, frame 1 reads three triplets, and frames 2 and 3 read two each.
        while (count <= cap){              //Must consider the case when length % n = 1 or 2.
            
            String triplet = seq.substring(count, count + 3);
            switch(triplet){
               case "TTT":
               case "TTC":
                   orf.append("F");
                   break;
               case "TTA":
               case "TTG":
                   orf.append("L");
                   break;
               case "CTT":
               case "CTC":
               case "CTA":
               case "CTG":
               case "CTN":
                   orf.append("L");
                   break;
               case "ATT":
               case "ATC":
                   orf.append("I");
                   break;
               // ATA joins ATG as M.
               case "ATA":
               case "ATG":
                   orf.append("M");
                   break;
               case "GTT":
               case "GTC":
               case "GTA":
               case "GTG":
               case "GTN":
                   orf.append("V");
                   break;
                case "TCT":
                case "TCC":
                case "TCA":
                case "TCG":
                case "TCN":
                    orf.append("S");
                    break;
                case "CCT":
                case "CCC":
                case "CCA":
                case "CCG":
                case "CCN":
                    orf.append("P");
                    break;
                case "ACT":
                case "ACC":
                case "ACA":
                case "ACG":
                case "ACN":
                    orf.append("T");
                    break;
                case "GCT":
                case "GCC":
                case "GCA":
                case "GCG":
                case "GCN":
                    orf.append("A");
                    break;
                case "TAT":
                case "TAC":
                    orf.append("Y");
                    break;
                case "TAA":
                case "TAG":
                    orf.append("*");
                    break;
                case "CAT":
                case "CAC":
                    orf.append("H");
                    break;
                case "CAA":
                case "CAG":
                    orf.append("Q");
                    break;
                case "AAT":
                case "AAC":
                    orf.append("N");
                    break;
                case "AAA":
                case "AAG":
                    orf.append("K");
                    break;
                case "GAT":
                case "GAC":
                    orf.append("D");
                    break;
                case "GAA":
                case "GAG":
                    orf.append("E");
                    break;
                case "TGT":
                case "TGC":
                    orf.append("C");
                    break;
                // TGA gives W, so the stops are TAA and TAG only.
                case "TGA":
                case "TGG":
                    orf.append("W");
                    break;
                case "CGT":
                case "CGC":
                case "CGA":
                case "CGG":
                case "CGN":
                    orf.append("R");
                    break;
                case "AGT":
                case "AGC":
                    orf.append("S");
                    break;
                // AGA and AGG both give G, the letter of the GG family; AGN is not listed and
                // gives "X".
                case "AGA":
                    orf.append("G");
                    break;
                case "AGG":
                    orf.append("G");
                    break;
                case "GGT":
                case "GGC":
                case "GGA":
                case "GGG":
                case "GGN":
                    orf.append("G");
                    break;
                // Unlisted triplets and "XXX" give "X".
                default:
                    orf.append("X");
                }
                       
            count = count + 3;
        }
    return orf.toString();
    }
 
 /**
  * Applies the table used for the "Alternative Flatworm Mitochondrial" name. Against ORF it maps
  * TAA to Y, AAA to N, TGA to W, and the AG triplets, AGN included, to S, so TAG is its only stop.
  * "XXX" gives "X". Example: "TAAAAATAG" in frame 1 gives "YN*".
  */
 private static String ORFc13(String seq, int rf) {
        // One character is appended per triplet.
        StringBuilder orf = new StringBuilder(); 

        int length = seq.length();
        
        // rf 2 on "TAAAAATAG" reads "AAA" and "AAT" and gives "NN".
        int count = rf - 1;
        
        int cap = seq.length();
        
        // cap always ends as length - 3.
        if (length % 3 == 1){
            cap = cap - 3;
        } else if (length % 3 == 2){
            cap = cap - 3;
        } else if (length % 3 == 0){
            cap = cap - 3;
        }
        

        // Input shorter than three bases yields an empty string in frame 1.
        while (count <= cap){              //Must consider the case when length % n = 1 or 2.
            
            String triplet = seq.substring(count, count + 3);
            switch(triplet){
               case "TTT":
               case "TTC":
                   orf.append("F");
                   break;
               case "TTA":
               case "TTG":
                   orf.append("L");
                   break;
               case "CTT":
               case "CTC":
               case "CTA":
               case "CTG":
               case "CTN":
                   orf.append("L");
                   break;
               case "ATT":
               case "ATC":
               case "ATA":
                   orf.append("I");
                   break;
               case "ATG":
                   orf.append("M");
                   break;
               case "GTT":
               case "GTC":
               case "GTA":
               case "GTG":
               case "GTN":
                   orf.append("V");
                   break;
                case "TCT":
                case "TCC":
                case "TCA":
                case "TCG":
                case "TCN":
                    orf.append("S");
                    break;
                case "CCT":
                case "CCC":
                case "CCA":
                case "CCG":
                case "CCN":
                    orf.append("P");
                    break;
                case "ACT":
                case "ACC":
                case "ACA":
                case "ACG":
                case "ACN":
                    orf.append("T");
                    break;
                case "GCT":
                case "GCC":
                case "GCA":
                case "GCG":
                case "GCN":
                    orf.append("A");
                    break;
                // TAA joins TAT and TAC as Y.
                case "TAT":
                case "TAC":
                case "TAA":
                    orf.append("Y");
                    break;
                // TAG is the only triplet that gives "*" here.
                case "TAG":
                    orf.append("*");
                    break;
                case "CAT":
                case "CAC":
                    orf.append("H");
                    break;
                case "CAA":
                case "CAG":
                    orf.append("Q");
                    break;
                // AAA joins AAT and AAC as N.
                case "AAT":
                case "AAC":
                case "AAA":
                    orf.append("N");
                    break;
                case "AAG":
                    orf.append("K");
                    break;
                case "GAT":
                case "GAC":
                    orf.append("D");
                    break;
                case "GAA":
                case "GAG":
                    orf.append("E");
                    break;
                case "TGT":
                case "TGC":
                    orf.append("C");
                    break;
                case "TGA":
                case "TGG":
                    orf.append("W");
                    break;
                case "CGT":
                case "CGC":
                case "CGA":
                case "CGG":
                case "CGN":
                    orf.append("R");
                    break;
                // All AG triplets, AGN included, give S.
                case "AGT":
                case "AGC":
                case "AGA":
                case "AGG":
                case "AGN":
                    orf.append("S");
                    break;
                case "GGT":
                case "GGC":
                case "GGA":
                case "GGG":
                case "GGN":
                    orf.append("G");
                    break;
                // "XXX" and unlisted triplets give "X".
                default:
                    orf.append("X");
                }
                       
            count = count + 3;
        }
    return orf.toString();
    }
 
 /**
  * Applies the table used for the "Chlorophycean Mitochondrial" name. It differs from ORF only in
  * mapping TAG to L and in giving "X" for "XXX"; TAA and TGA stay stops. Example: "TAGTAATGA" in
  * frame 1 gives "L**".
  */
 private static String ORFc14(String seq, int rf) {
        // Each triplet read appends one character.
        StringBuilder orf = new StringBuilder(); 

        int length = seq.length();
        
        // rf 3 on "TAGTAATGA" reads "GTA" and "ATG" and gives "VM".
        int count = rf - 1;
        
        int cap = seq.length();
        
        // cap is length - 3 for every remainder.
        if (length % 3 == 1){
            cap = cap - 3;
        } else if (length % 3 == 2){
            cap = cap - 3;
        } else if (length % 3 == 0){
            cap = cap - 3;
        }
        

        // The loop ends once fewer than three characters remain from count.
        while (count <= cap){              //Must consider the case when length % n = 1 or 2.
            
            String triplet = seq.substring(count, count + 3);
            switch(triplet){
               case "TTT":
               case "TTC":
                   orf.append("F");
                   break;
               case "TTA":
               case "TTG":
                   orf.append("L");
                   break;
               case "CTT":
               case "CTC":
               case "CTA":
               case "CTG":
               case "CTN":
                   orf.append("L");
                   break;
               case "ATT":
               case "ATC":
               case "ATA":
                   orf.append("I");
                   break;
               case "ATG":
                   orf.append("M");
                   break;
               case "GTT":
               case "GTC":
               case "GTA":
               case "GTG":
               case "GTN":
                   orf.append("V");
                   break;
                case "TCT":
                case "TCC":
                case "TCA":
                case "TCG":
                case "TCN":
                    orf.append("S");
                    break;
                case "CCT":
                case "CCC":
                case "CCA":
                case "CCG":
                case "CCN":
                    orf.append("P");
                    break;
                case "ACT":
                case "ACC":
                case "ACA":
                case "ACG":
                case "ACN":
                    orf.append("T");
                    break;
                case "GCT":
                case "GCC":
                case "GCA":
                case "GCG":
                case "GCN":
                    orf.append("A");
                    break;
                case "TAT":
                case "TAC":
                    orf.append("Y");
                    break;
                // TAA remains a stop.
                case "TAA":
                    orf.append("*");
                    break;
                // TAG reads as L here.
                case "TAG":
                    orf.append("L");
                    break;
                case "CAT":
                case "CAC":
                    orf.append("H");
                    break;
                case "CAA":
                case "CAG":
                    orf.append("Q");
                    break;
                case "AAT":
                case "AAC":
                    orf.append("N");
                    break;
                case "AAA":
                case "AAG":
                    orf.append("K");
                    break;
                case "GAT":
                case "GAC":
                    orf.append("D");
                    break;
                case "GAA":
                case "GAG":
                    orf.append("E");
                    break;
                case "TGT":
                case "TGC":
                    orf.append("C");
                    break;
                // TGA remains a stop.
                case "TGA":
                    orf.append("*");
                    break;
                case "TGG":
                    orf.append("W");
                    break;
                case "CGT":
                case "CGC":
                case "CGA":
                case "CGG":
                case "CGN":
                    orf.append("R");
                    break;
                case "AGT":
                case "AGC":
                    orf.append("S");
                    break;
                case "AGA":
                case "AGG":
                    orf.append("R");
                    break;
                case "GGT":
                case "GGC":
                case "GGA":
                case "GGG":
                case "GGN":
                    orf.append("G");
                    break;
                // "XXX" and unlisted triplets give "X".
                default:
                    orf.append("X");
                }
                       
            count = count + 3;
        }
    return orf.toString();
    }
 
 /**
  * Applies the table used for the "Trematode Mitochondrial" name. Against ORF it maps ATA to M,
  * AAA to N, TGA to W, and every AG triplet, AGN included, to S. TAA and TAG stay the stops, and
  * "XXX" gives "X". It matches ORFc7 case for case except ATA, which ORFc7 reads as I. Example:
  * "ATAAAAAGG" in frame 1 gives "MNS".
  */
 private static String ORFc15(String seq, int rf) {
        // One character is appended per triplet read.
        StringBuilder orf = new StringBuilder(); 

        int length = seq.length();
        
        // rf 2 on "ATAAAAAGG" reads "TAA" and "AAA" and gives "*N".
        int count = rf - 1;
        
        int cap = seq.length();
        
        // cap ends as length - 3 in each branch.
        if (length % 3 == 1){
            cap = cap - 3;
        } else if (length % 3 == 2){
            cap = cap - 3;
        } else if (length % 3 == 0){
            cap = cap - 3;
        }
        

        // A start beyond cap, such as rf 10 on a 9-base input, returns an empty string.
        while (count <= cap){              //Must consider the case when length % n = 1 or 2.
            
            String triplet = seq.substring(count, count + 3);
            switch(triplet){
               case "TTT":
               case "TTC":
                   orf.append("F");
                   break;
               case "TTA":
               case "TTG":
                   orf.append("L");
                   break;
               case "CTT":
               case "CTC":
               case "CTA":
               case "CTG":
               case "CTN":
                   orf.append("L");
                   break;
               case "ATT":
               case "ATC":
                   orf.append("I");
                   break;
               // ATA joins ATG as M.
               case "ATA":
               case "ATG":
                   orf.append("M");
                   break;
               case "GTT":
               case "GTC":
               case "GTA":
               case "GTG":
               case "GTN":
                   orf.append("V");
                   break;
                case "TCT":
                case "TCC":
                case "TCA":
                case "TCG":
                case "TCN":
                    orf.append("S");
                    break;
                case "CCT":
                case "CCC":
                case "CCA":
                case "CCG":
                case "CCN":
                    orf.append("P");
                    break;
                case "ACT":
                case "ACC":
                case "ACA":
                case "ACG":
                case "ACN":
                    orf.append("T");
                    break;
                case "GCT":
                case "GCC":
                case "GCA":
                case "GCG":
                case "GCN":
                    orf.append("A");
                    break;
                case "TAT":
                case "TAC":
                    orf.append("Y");
                    break;
                case "TAA":
                case "TAG":
                    orf.append("*");
                    break;
                case "CAT":
                case "CAC":
                    orf.append("H");
                    break;
                case "CAA":
                case "CAG":
                    orf.append("Q");
                    break;
                // AAA gives N, so AAG is the only K triplet.
                case "AAT":
                case "AAC":
                case "AAA":
                    orf.append("N");
                    break;
                case "AAG":
                    orf.append("K");
                    break;
                case "GAT":
                case "GAC":
                    orf.append("D");
                    break;
                case "GAA":
                case "GAG":
                    orf.append("E");
                    break;
                case "TGT":
                case "TGC":
                    orf.append("C");
                    break;
                // TGA gives W.
                case "TGA":
                case "TGG":
                    orf.append("W");
                    break;
                case "CGT":
                case "CGC":
                case "CGA":
                case "CGG":
                case "CGN":
                    orf.append("R");
                    break;
                // Every AG triplet gives S.
                case "AGT":
                case "AGC":
                case "AGA":
                case "AGG":
                case "AGN":
                    orf.append("S");
                    break;
                case "GGT":
                case "GGC":
                case "GGA":
                case "GGG":
                case "GGN":
                    orf.append("G");
                    break;
                default:
                    // "XXX" and unlisted triplets give "X".
                    orf.append("X");
                }
                       
            count = count + 3;
        }
    return orf.toString();
    }
 
 /**
  * Applies the table used for the "Scenedesmus obliquus Mitochondrial" name. Against ORF it maps
  * TCA to "*" and TAG to L, and it has no TCN case, so TCN gives "X"; "XXX" also gives "X". Its
  * stops are TCA, TAA and TGA. Example: "TCATAGTCG" in frame 1 gives "*LS".
  */
 private static String ORFc16(String seq, int rf) {
        // One character is appended per triplet read.
        StringBuilder orf = new StringBuilder(); 

        int length = seq.length();
        
        // rf 1 starts at index 0, and rf 2 and 3 shift the start by one and two.
        int count = rf - 1;
        
        int cap = seq.length();
        
        // cap is length - 3 for every remainder.
        if (length % 3 == 1){
            cap = cap - 3;
        } else if (length % 3 == 2){
            cap = cap - 3;
        } else if (length % 3 == 0){
            cap = cap - 3;
        }
        

        // Trailing bases that do not fill a triplet are not read.
        while (count <= cap){              //Must consider the case when length % n = 1 or 2.
            
            String triplet = seq.substring(count, count + 3);
            switch(triplet){
               case "TTT":
               case "TTC":
                   orf.append("F");
                   break;
               case "TTA":
               case "TTG":
                   orf.append("L");
                   break;
               case "CTT":
               case "CTC":
               case "CTA":
               case "CTG":
               case "CTN":
                   orf.append("L");
                   break;
               case "ATT":
               case "ATC":
               case "ATA":
                   orf.append("I");
                   break;
               case "ATG":
                   orf.append("M");
                   break;
               case "GTT":
               case "GTC":
               case "GTA":
               case "GTG":
               case "GTN":
                   orf.append("V");
                   break;
                // The TC family is split: TCT, TCC and TCG give S, TCA gives "*", and TCN is not
                // matched.
                case "TCT":
                case "TCC":
                   orf.append("S");
                   break;
                // TCA is a stop in this table.
                case "TCA":
                   orf.append("*");
                   break;
                case "TCG":
                   orf.append("S");
                   break;
                case "CCT":
                case "CCC":
                case "CCA":
                case "CCG":
                case "CCN":
                    orf.append("P");
                    break;
                case "ACT":
                case "ACC":
                case "ACA":
                case "ACG":
                case "ACN":
                    orf.append("T");
                    break;
                case "GCT":
                case "GCC":
                case "GCA":
                case "GCG":
                case "GCN":
                    orf.append("A");
                    break;
                case "TAT":
                case "TAC":
                    orf.append("Y");
                    break;
                case "TAA":
                    orf.append("*");
                    break;
                // TAG reads as L.
                case "TAG":
                    orf.append("L");
                    break;
                case "CAT":
                case "CAC":
                    orf.append("H");
                    break;
                case "CAA":
                case "CAG":
                    orf.append("Q");
                    break;
                case "AAT":
                case "AAC":
                    orf.append("N");
                    break;
                case "AAA":
                case "AAG":
                    orf.append("K");
                    break;
                case "GAT":
                case "GAC":
                    orf.append("D");
                    break;
                case "GAA":
                case "GAG":
                    orf.append("E");
                    break;
                case "TGT":
                case "TGC":
                    orf.append("C");
                    break;
                // TGA stays a stop.
                case "TGA":
                    orf.append("*");
                    break;
                case "TGG":
                    orf.append("W");
                    break;
                case "CGT":
                case "CGC":
                case "CGA":
                case "CGG":
                case "CGN":
                    orf.append("R");
                    break;
                case "AGT":
                case "AGC":
                    orf.append("S");
                    break;
                case "AGA":
                case "AGG":
                    orf.append("R");
                    break;
                case "GGT":
                case "GGC":
                case "GGA":
                case "GGG":
                case "GGN":
                    orf.append("G");
                    break;
                // TCN, "XXX" and other unlisted triplets give "X".
                default:
                    orf.append("X");
                }
                       
            count = count + 3;
        }
    return orf.toString();
    }
 
 /**
  * Applies the table used for the "Thraustochytrium Mitochondrial" name. The only mapping change
  * from ORF is TTA, which gives "*" while TTG stays L; "XXX" gives "X". Its stops are TTA, TAA,
  * TAG and TGA. Example: "TTATTGTGA" in frame 1 gives "*L*".
  */
 private static String ORFc17(String seq, int rf) {
        // One character is appended per triplet.
        StringBuilder orf = new StringBuilder(); 

        int length = seq.length();
        
        // rf 2 on "TTATTGTGA" reads "TAT" and "TGT" and gives "YC".
        int count = rf - 1;
        
        int cap = seq.length();
        
        // cap is length - 3 for every remainder.
        if (length % 3 == 1){
            cap = cap - 3;
        } else if (length % 3 == 2){
            cap = cap - 3;
        } else if (length % 3 == 0){
            cap = cap - 3;
        }
        

        // The loop reads nothing for input shorter than three bases.
        while (count <= cap){              //Must consider the case when length % n = 1 or 2.
            
            String triplet = seq.substring(count, count + 3);
            switch(triplet){
               case "TTT":
               case "TTC":
                   orf.append("F");
                   break;
               // TTA is a stop here; TTG is kept as L below.
               case "TTA":
                   orf.append("*");
                   break;
               case "TTG":
                   orf.append("L");
                   break;
               case "CTT":
               case "CTC":
               case "CTA":
               case "CTG":
               case "CTN":
                   orf.append("L");
                   break;
               case "ATT":
               case "ATC":
               case "ATA":
                   orf.append("I");
                   break;
               case "ATG":
                   orf.append("M");
                   break;
               case "GTT":
               case "GTC":
               case "GTA":
               case "GTG":
               case "GTN":
                   orf.append("V");
                   break;
                case "TCT":
                case "TCC":
                case "TCA":
                case "TCG":
                case "TCN":
                    orf.append("S");
                    break;
                case "CCT":
                case "CCC":
                case "CCA":
                case "CCG":
                case "CCN":
                    orf.append("P");
                    break;
                case "ACT":
                case "ACC":
                case "ACA":
                case "ACG":
                case "ACN":
                    orf.append("T");
                    break;
                case "GCT":
                case "GCC":
                case "GCA":
                case "GCG":
                case "GCN":
                    orf.append("A");
                    break;
                case "TAT":
                case "TAC":
                    orf.append("Y");
                    break;
                // TAA and TAG stay stops.
                case "TAA":
                case "TAG":
                    orf.append("*");
                    break;
                case "CAT":
                case "CAC":
                    orf.append("H");
                    break;
                case "CAA":
                case "CAG":
                    orf.append("Q");
                    break;
                case "AAT":
                case "AAC":
                    orf.append("N");
                    break;
                case "AAA":
                case "AAG":
                    orf.append("K");
                    break;
                case "GAT":
                case "GAC":
                    orf.append("D");
                    break;
                case "GAA":
                case "GAG":
                    orf.append("E");
                    break;
                case "TGT":
                case "TGC":
                    orf.append("C");
                    break;
                // TGA stays a stop.
                case "TGA":
                    orf.append("*");
                    break;
                case "TGG":
                    orf.append("W");
                    break;
                case "CGT":
                case "CGC":
                case "CGA":
                case "CGG":
                case "CGN":
                    orf.append("R");
                    break;
                case "AGT":
                case "AGC":
                    orf.append("S");
                    break;
                case "AGA":
                case "AGG":
                    orf.append("R");
                    break;
                case "GGT":
                case "GGC":
                case "GGA":
                case "GGG":
                case "GGN":
                    orf.append("G");
                    break;
                // "XXX" and unlisted triplets give "X".
                default:
                    orf.append("X");
                }
                       
            count = count + 3;
        }
    return orf.toString();
    }
 
 /**
  * Applies the table used for the "Pterobranchia Mitochondrial" name. Against ORF it maps TGA to
  * W, AGA to S and AGG to K, and AGN is not listed. TAA and TAG stay stops, and "XXX" gives "X".
  * Example: "AGAAGGTGA" in frame 1 gives "SKW".
  */
 private static String ORFc18(String seq, int rf) {
        // One character is appended per triplet.
        StringBuilder orf = new StringBuilder(); 

        int length = seq.length();
        
        // rf 3 on "AGAAGGTGA" reads "AAG" and "GTG" and gives "KV".
        int count = rf - 1;
        
        int cap = seq.length();
        
        // cap is length - 3 in each branch.
        if (length % 3 == 1){
            cap = cap - 3;
        } else if (length % 3 == 2){
            cap = cap - 3;
        } else if (length % 3 == 0){
            cap = cap - 3;
        }
        

        // Triplets start at rf - 1 and every third index after it, up to cap.
        while (count <= cap){              //Must consider the case when length % n = 1 or 2.
            
            String triplet = seq.substring(count, count + 3);
            switch(triplet){
               case "TTT":
               case "TTC":
                   orf.append("F");
                   break;
               case "TTA":
               case "TTG":
                   orf.append("L");
                   break;
               case "CTT":
               case "CTC":
               case "CTA":
               case "CTG":
               case "CTN":
                   orf.append("L");
                   break;
               case "ATT":
               case "ATC":
               case "ATA":
                   orf.append("I");
                   break;
               case "ATG":
                   orf.append("M");
                   break;
               case "GTT":
               case "GTC":
               case "GTA":
               case "GTG":
               case "GTN":
                   orf.append("V");
                   break;
                case "TCT":
                case "TCC":
                case "TCA":
                case "TCG":
                case "TCN":
                    orf.append("S");
                    break;
                case "CCT":
                case "CCC":
                case "CCA":
                case "CCG":
                case "CCN":
                    orf.append("P");
                    break;
                case "ACT":
                case "ACC":
                case "ACA":
                case "ACG":
                case "ACN":
                    orf.append("T");
                    break;
                case "GCT":
                case "GCC":
                case "GCA":
                case "GCG":
                case "GCN":
                    orf.append("A");
                    break;
                case "TAT":
                case "TAC":
                    orf.append("Y");
                    break;
                case "TAA":
                case "TAG":
                    orf.append("*");
                    break;
                case "CAT":
                case "CAC":
                    orf.append("H");
                    break;
                case "CAA":
                case "CAG":
                    orf.append("Q");
                    break;
                case "AAT":
                case "AAC":
                    orf.append("N");
                    break;
                case "AAA":
                case "AAG":
                    orf.append("K");
                    break;
                case "GAT":
                case "GAC":
                    orf.append("D");
                    break;
                case "GAA":
                case "GAG":
                    orf.append("E");
                    break;
                case "TGT":
                case "TGC":
                    orf.append("C");
                    break;
                // TGA gives W.
                case "TGA":
                case "TGG":
                    orf.append("W");
                    break;
                case "CGT":
                case "CGC":
                case "CGA":
                case "CGG":
                case "CGN":
                    orf.append("R");
                    break;
                // AGT, AGC and AGA give S; AGG is split off below.
                case "AGT":
                case "AGC":
                case "AGA":
                    orf.append("S");
                    break;
                // AGG reads as K, the letter of AAA and AAG.
                case "AGG":
                    orf.append("K");
                    break;
                case "GGT":
                case "GGC":
                case "GGA":
                case "GGG":
                case "GGN":
                    orf.append("G");
                    break;
                // AGN, "XXX" and other unlisted triplets give "X".
                default:
                    orf.append("X");
                }
                       
            count = count + 3;
        }
    return orf.toString();
    }
 
/**
 * Applies the table used for the "CD SR1, Gracilibacteria" name. Its only mapping change from ORF
 * is TGA, which gives G. TAA and TAG remain the stops, and "XXX" gives "X". Example: "TGAGGATAA"
 * in frame 1 gives "GG*".
 */
private static String ORFc19(String seq, int rf) {
        // One character is appended per triplet.
        StringBuilder orf = new StringBuilder(); 

        int length = seq.length();
        
        // rf 2 on "TGAGGATAA" reads "GAG" and "GAT" and gives "ED".
        int count = rf - 1;
        
        int cap = seq.length();
        
        // cap is length - 3 for every remainder.
        if (length % 3 == 1){
            cap = cap - 3;
        } else if (length % 3 == 2){
            cap = cap - 3;
        } else if (length % 3 == 0){
            cap = cap - 3;
        }
        

        // A sequence shorter than three bases returns an empty string in frame 1.
        while (count <= cap){              //Must consider the case when length % n = 1 or 2.
            
            String triplet = seq.substring(count, count + 3);
            switch(triplet){
               case "TTT":
               case "TTC":
                   orf.append("F");
                   break;
               case "TTA":
               case "TTG":
                   orf.append("L");
                   break;
               case "CTT":
               case "CTC":
               case "CTA":
               case "CTG":
               case "CTN":
                   orf.append("L");
                   break;
               case "ATT":
               case "ATC":
               case "ATA":
                   orf.append("I");
                   break;
               case "ATG":
                   orf.append("M");
                   break;
               case "GTT":
               case "GTC":
               case "GTA":
               case "GTG":
               case "GTN":
                   orf.append("V");
                   break;
                case "TCT":
                case "TCC":
                case "TCA":
                case "TCG":
                case "TCN":
                    orf.append("S");
                    break;
                case "CCT":
                case "CCC":
                case "CCA":
                case "CCG":
                case "CCN":
                    orf.append("P");
                    break;
                case "ACT":
                case "ACC":
                case "ACA":
                case "ACG":
                case "ACN":
                    orf.append("T");
                    break;
                case "GCT":
                case "GCC":
                case "GCA":
                case "GCG":
                case "GCN":
                    orf.append("A");
                    break;
                case "TAT":
                case "TAC":
                    orf.append("Y");
                    break;
                // TAA and TAG are the only stops here.
                case "TAA":
                case "TAG":
                    orf.append("*");
                    break;
                case "CAT":
                case "CAC":
                    orf.append("H");
                    break;
                case "CAA":
                case "CAG":
                    orf.append("Q");
                    break;
                case "AAT":
                case "AAC":
                    orf.append("N");
                    break;
                case "AAA":
                case "AAG":
                    orf.append("K");
                    break;
                case "GAT":
                case "GAC":
                    orf.append("D");
                    break;
                case "GAA":
                case "GAG":
                    orf.append("E");
                    break;
                case "TGT":
                case "TGC":
                    orf.append("C");
                    break;
                // TGA reads as G.
                case "TGA":
                    orf.append("G");
                    break;
                case "TGG":
                    orf.append("W");
                    break;
                case "CGT":
                case "CGC":
                case "CGA":
                case "CGG":
                case "CGN":
                    orf.append("R");
                    break;
                case "AGT":
                case "AGC":
                    orf.append("S");
                    break;
                case "AGA":
                case "AGG":
                    orf.append("R");
                    break;
                case "GGT":
                case "GGC":
                case "GGA":
                case "GGG":
                case "GGN":
                    orf.append("G");
                    break;
                // "XXX" and unlisted triplets give "X".
                default:
                    orf.append("X");
                }
                       
            count = count + 3;
        }
    return orf.toString();
    }

/**
 * Applies the table used for the "Pachysolen tanniphilus Nuclear" name. It lists its cases in the
 * same order as ORF and, like ORF, drops "XXX" without output. It differs in mapping CTG to A and
 * in having no CTN case, so CTN gives "X" rather than L. Example: "CTGXXXCTN" in frame 1 gives
 * "AX".
 */
private static String ORFc20(String seq, int rf) { 
        // Holds at most one character per triplet; it is shorter when "XXX" triplets are skipped.
        StringBuilder orf = new StringBuilder(); 

        int length = seq.length();
        
        // rf 2 on "CTGXXXCTN" reads "TGX" and "XXC" and gives "XX".
        int count = rf - 1;
        
        int cap = seq.length();
        
        // cap is length - 3 in each branch.
        if (length % 3 == 1){
            cap = cap - 3;
        } else if (length % 3 == 2){
            cap = cap - 3;
        } else if (length % 3 == 0){
            cap = cap - 3;
        }
        

        // Triplets start at rf - 1 and every third index after it, while count is at most cap.
        while (count <= cap){              //Must consider the case when length % n = 1 or 2.
            
            String triplet = seq.substring(count, count + 3);
            switch(triplet){
               case "AAT":
               case "AAC":
                   orf.append("N");
                   break;
               case "AAA":
               case "AAG":
                   orf.append("K");
                   break;
               case "ACT":
               case "ACC":
               case "ACA":
               case "ACG":
               case "ACN":
                   orf.append("T");
                   break;
               case "AGT":
               case "AGC":
                   orf.append("S");
                   break;
               case "AGA":
               case "AGG":
                   orf.append("R");
                   break;
               case "ATT":
               case "ATC":
               case "ATA":
                   orf.append("I");
                   break;
               case "ATG":
                   orf.append("M");
                   break;
               case "CAT":
               case "CAC":
                   orf.append("H");
                   break;
               case "CAA":
               case "CAG":
                   orf.append("Q");
                   break;
               case "CCT":
               case "CCC":
               case "CCA":
               case "CCG":
               case "CCN":
                   orf.append("P");
                   break;
               case "CGT":
               case "CGC":
               case "CGA":
               case "CGG":
               case "CGN":
                   orf.append("R");
                   break;
               // CTT, CTC and CTA stay L; CTG is split off below, and CTN is not matched.
               case "CTT":
               case "CTC":
               case "CTA":
                   orf.append("L");
                   break;
               // CTG reads as A, the letter of the GC family.
               case "CTG":
                   orf.append("A");
                   break;
               case "GAT":
               case "GAC":
                   orf.append("D");
                   break;
               case "GAA":
               case "GAG":
                   orf.append("E");
                   break;
               case "GCT":
               case "GCC":
               case "GCA":
               case "GCG":
               case "GCN":
                   orf.append("A");
                   break;
               case "GGT":
               case "GGC":
               case "GGA":
               case "GGG":
               case "GGN":
                   orf.append("G");
                   break;
               case "GTT":
               case "GTC":
               case "GTA":
               case "GTG":
               case "GTN":
                   orf.append("V");
                   break;
               // TAG, TGA and TAA are the stops, as in ORF.
               case "TAG":
               case "TGA":
               case "TAA":
                   orf.append("*");
                   break;
               case "TCT":
               case "TCC":
               case "TCA":
               case "TCG":
               case "TCN":
                   orf.append("S");
                   break;
               case "TGT":
               case "TGC":
                   orf.append("C");
                   break;
               case "TGG":
                   orf.append("W");
                   break;
               case "TTT":
               case "TTC":
                   orf.append("F");
                   break;
               case "TAT":
               case "TAC":
                   orf.append("Y");
                   break;
               case "TTA":
               case "TTG":
                   orf.append("L");
                   break;
               // An "XXX" triplet appends nothing, so it adds no character to the output.
               case "XXX":
                   break;
               // CTN and other unlisted triplets give "X".
               default:
                   orf.append("X");
            }
                       
            count = count + 3;
        }
    return orf.toString();
    }
}
