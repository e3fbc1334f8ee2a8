/*
 * Checks the sequence rules without a window. It covers translation under all nineteen genetic
 * code tables and in each reading frame, the base labels that AvianProtSeq gives each residue, the
 * quality-based crop suggestion, the AvianMethodPile string and array helpers, and the
 * non-nucleotide and non-amino-acid checkers. Most tests call static methods directly. The last
 * test builds MultiTranslator and AvS_c2P on the FX thread through FxSupport.onFx and hides the
 * translator's stage afterwards.
 */
package pack;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The rules that the chromatogram, crop and translation work rests on. */
class RulesTest {

    /** The 64 codons in TCAG order, and NCBI's amino acids for them per table. */
    static final String CODONS;
    static {
        // Three nested loops over TCAG give 4*4*4 = 64 codons, with the first base changing
        // slowest: codon 0 is TTT, codon 1 is TTC and codon 63 is GGG. Each table string below
        // lists its residues in this same order.
        StringBuilder all = new StringBuilder();
        for (char a : "TCAG".toCharArray()) {
            for (char b : "TCAG".toCharArray()) {
                for (char c : "TCAG".toCharArray()) {
                    all.append(a).append(b).append(c);
                }
            }
        }
        CODONS = all.toString();
    }

    /**
     * Each value has one letter per codon of CODONS, 64 in all, with * for a stop, and translating
     * CODONS in frame 1 under that name must give exactly this string. Tables differ in only a few
     * places; for example, TGA is at index 0*16+3*4+2 = 14, which is * in Standard and W in
     * Vertebrate Mitochondrial.
     */
    static final Map<String, String> TABLES = Map.ofEntries(
            Map.entry("Standard", "FFLLSSSSYY**CC*WLLLLPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG"),
            Map.entry("Vertebrate Mitochondrial", "FFLLSSSSYY**CCWWLLLLPPPPHHQQRRRRIIMMTTTTNNKKSS**VVVVAAAADDEEGGGG"),
            Map.entry("Yeast Mitochondrial", "FFLLSSSSYY**CCWWTTTTPPPPHHQQRRRRIIMMTTTTNNKKSSRRVVVVAAAADDEEGGGG"),
            Map.entry("Mold, Protozoan, Coloenterate Mitochondrial", "FFLLSSSSYY**CCWWLLLLPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG"),
            Map.entry("Invertebrate Mitochondrial", "FFLLSSSSYY**CCWWLLLLPPPPHHQQRRRRIIMMTTTTNNKKSSSSVVVVAAAADDEEGGGG"),
            Map.entry("Ciliate, Dasycladacean, Hexamita Mitochondrial", "FFLLSSSSYYQQCC*WLLLLPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG"),
            Map.entry("Echinoderm, Flatworm Mitochondrial", "FFLLSSSSYY**CCWWLLLLPPPPHHQQRRRRIIIMTTTTNNNKSSSSVVVVAAAADDEEGGGG"),
            Map.entry("Euplotid Nuclear", "FFLLSSSSYY**CCCWLLLLPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG"),
            Map.entry("Bacterial, Archaeal, Plant Plastid", "FFLLSSSSYY**CC*WLLLLPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG"),
            Map.entry("Alternative Yeast", "FFLLSSSSYY**CC*WLLLSPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG"),
            Map.entry("Ascidian Mitochondrial", "FFLLSSSSYY**CCWWLLLLPPPPHHQQRRRRIIMMTTTTNNKKSSGGVVVVAAAADDEEGGGG"),
            Map.entry("Alternative Flatworm Mitochondrial", "FFLLSSSSYYY*CCWWLLLLPPPPHHQQRRRRIIIMTTTTNNNKSSSSVVVVAAAADDEEGGGG"),
            Map.entry("Chlorophycean Mitochondrial", "FFLLSSSSYY*LCC*WLLLLPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG"),
            Map.entry("Trematode Mitochondrial", "FFLLSSSSYY**CCWWLLLLPPPPHHQQRRRRIIMMTTTTNNNKSSSSVVVVAAAADDEEGGGG"),
            Map.entry("Scenedesmus obliquus Mitochondrial", "FFLLSS*SYY*LCC*WLLLLPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG"),
            Map.entry("Thraustochytrium Mitochondrial", "FF*LSSSSYY**CC*WLLLLPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG"),
            Map.entry("Pterobranchia Mitochondrial", "FFLLSSSSYY**CCWWLLLLPPPPHHQQRRRRIIIMTTTTNNKKSSSKVVVVAAAADDEEGGGG"),
            Map.entry("CD SR1, Gracilibacteria", "FFLLSSSSYY**CCGWLLLLPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG"),
            Map.entry("Pachysolen tanniphilus Nuclear", "FFLLSSSSYY**CC*WLLLAPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG"));

    @Test
    void everyGeneticCodeTranslatesAsNcbiTables() {
        // The table name is the assertion message, so a failure names the code that differs.
        TABLES.forEach((name, expected) -> assertEquals(expected, AvianTranslator.translate(name, CODONS, 1), name));
    }

    @Test
    void framesStartOneApartAndDropTrailingBases() {
        // Ten bases: frame 1 reads ATG GCC TAA (M A *) and drops the last G, frame 2 reads TGG CCT
        // AAG (W P K), and frame 3 reads GGC CTA (G L) and drops AG, so a partial codon is never
        // translated.
        String dna = "ATGGCCTAAG";
        assertEquals("MA*", AvianTranslator.translate("Standard", dna, 1));
        assertEquals("WPK", AvianTranslator.translate("Standard", dna, 2));
        assertEquals("GL", AvianTranslator.translate("Standard", dna, 3));
        // A fourfold box keeps its residue with N in third place; others give X.
        assertEquals("PX", AvianTranslator.translate("Standard", "CCNAAN", 1));
        // An unknown table name fails instead of repeating the last translation.
        assertEquals("failed", AvianTranslator.translate("No such code", dna, 1));
    }

    @Test
    void referenceArraysLabelFirstBasesWithCropOffset() {
        // With eleven bases and a crop offset of 100, each label is a codon's first base followed
        // by its 1-based position plus 100. Frame 1 translates to three residues yet gets four
        // labels, the last marking base 10, where a fourth codon would start.
        String dna = "ATGGCCTAAGC";
        String[][] refs = new String[3][];
        for (int frame = 1; frame <= 3; frame++) {
            // The last constructor argument is the offset added to every base position in the
            // labels.
            AvianProtSeq ps = new AvianProtSeq(AvianTranslator.translate("Standard", dna, frame), dna, frame, 100);
            ps.createReferenceArray();
            refs[frame - 1] = ps.getReferenceArray();
        }
        assertEquals(List.of("A101", "G104", "T107", "G110"), Arrays.asList(refs[0]));
        assertEquals(List.of("T102", "C105", "A108"), Arrays.asList(refs[1]).subList(0, 3));
        assertEquals(List.of("G103", "C106", "A109"), Arrays.asList(refs[2]).subList(0, 3));
        // Residue 3 of frame 2 (index 2) ends on the base that starts codon 4 of frame 1.
        assertEquals("G110", refs[0][2 + 1]);

        // A shorter sequence set afterwards is labelled by its own length.
        AvianProtSeq ps = new AvianProtSeq(AvianTranslator.translate("Standard", dna, 1), dna, 1, 0);
        // Both sequences are replaced and createReferenceArray is called again, so the labels are
        // rebuilt from ATGGCC with offset 0, giving A1 and G4.
        ps.setNucleotideSequence("ATGGCC");
        ps.setProteinSequence("MA");
        ps.createReferenceArray();
        assertEquals(List.of("A1", "G4"), Arrays.asList(ps.getReferenceArray()).subList(0, 2));
    }

    @Test
    void cropAlgorithmSuggestsOnlyLongGoodReads() {
        // 300 bases cycle through ACGT. The first 40 and last 40 bases have quality 5 (error
        // 10^-0.5, about 0.32) and the rest have quality 50 (error 10^-5), so the good stretch
        // runs from index 40 to 259.
        int n = 300;
        StringBuilder seq = new StringBuilder();
        int[] quality = new int[n];
        double[] errors = new double[n];
        for (int i = 0; i < n; i++) {
            seq.append("ACGT".charAt(i % 4));
            quality[i] = i < 40 || i >= 260 ? 5 : 50;
            errors[i] = Math.pow(10, -quality[i] / 10.0);
        }
        // Elements 0 and 1 are the suggested begin and end, each a letter followed by a number,
        // which is parsed after the first character; element 2 is a message.
        String[] good = AviCropAlgorithm.crop("2", seq.toString(), quality, errors);
        int begin = Integer.parseInt(good[0].substring(1));
        int end = Integer.parseInt(good[1].substring(1));
        // The bounds leave a few bases of slack around the quality change rather than fixing the
        // exact cut. The length in the message is end - begin + 1 because both ends count.
        assertTrue(begin > 38 && begin < 50, good[0]);
        assertTrue(end > 250 && end < 263, good[1]);
        assertTrue(good[2].startsWith("The suggested cropped sequence is " + (end - begin + 1) + " bases long."), good[2]);

        // With every base at quality 5 no stretch qualifies, so element 0 holds text instead of a
        // label and the message speaks of poor quality.
        Arrays.fill(quality, 5);
        Arrays.fill(errors, Math.pow(10, -0.5));
        assertTrue(AviCropAlgorithm.crop("2", seq.toString(), quality, errors)[2].contains("poor quality"));
        assertEquals("No suitable beginning", AviCropAlgorithm.crop("2", seq.toString(), quality, errors)[0]);
        // A 60-base read with "10" as the first argument is reported as too short.
        assertTrue(AviCropAlgorithm.crop("10", seq.substring(0, 60), quality, errors)[2].startsWith("This sequence is too short"));
    }

    @Test
    void methodPileSequenceRules() {
        // The N is dropped: AAGN reversed is NGAA, and complementing G, A, A gives CTT.
        // getAllInstances counts overlapping matches, so AA in AAAA starts at 0, 1 and 2.
        // hasNonBase accepts lower case and n but not x.
        assertEquals("CTT", AvianMethodPile.reverseComplementString("AAGN"));
        assertEquals(List.of(0, 1, 2), AvianMethodPile.getAllInstances("AA", "AAAA"));
        assertTrue(AvianMethodPile.hasNonBase("acgx"));
        assertFalse(AvianMethodPile.hasNonBase("acgtn"));
        assertArrayEquals(new int[] {3, 2, 1}, AvianMethodPile.reverseIntArray(new int[] {1, 2, 3}));
        assertEquals(7, AvianMethodPile.maxValue(new int[] {3, 7, 1}));
        assertEquals(1, AvianMethodPile.minValue(new int[] {3, 7, 1}));
    }

    @Test
    void sequenceCheckersReportWhatTheyFind() throws Exception {
        // checkForNonNucleotide returns an int rather than a boolean: 0 for plain upper-case ACGT,
        // and a different nonzero value for each of the other inputs asserted here.
        MultiTranslator translator = FxSupport.onFx(MultiTranslator::new);
        assertEquals(0, translator.checkForNonNucleotide("ACGT"));
        assertEquals(15, translator.checkForNonNucleotide("ACNNT"));
        assertEquals(16, translator.checkForNonNucleotide("ACgT"));
        assertEquals(31, translator.checkForNonNucleotide("NX"));
        // Hiding the translator's stage keeps its window from lasting past this test.
        FxSupport.runFx(translator.stage::hide);

        // The program is only constructed, not started; checkForNonAminoAcid is called on it
        // directly, and 0 means every letter passed.
        AvS_c2P app = FxSupport.onFx(AvS_c2P::new);
        assertEquals(0, app.checkForNonAminoAcid("MKVLAW"));
        assertEquals(5, app.checkForNonAminoAcid("MX*"));
        assertEquals(7, app.checkForNonAminoAcid("X-*"));
        assertEquals(8, app.checkForNonAminoAcid("MK1*"));
    }
}
