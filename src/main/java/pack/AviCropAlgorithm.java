/*
 * Suggests where to crop a sequencing read using per-base confidence values and error
 * probabilities. crop stores both arrays in static fields that the helpers read, finds the index
 * with the highest surrounding confidence, and walks outward on each side until the summed error
 * probability reaches half the chosen limit. cropDepr is a separate heuristic that uses only
 * confidence, through regionIndexAverage. Every helper reads the arrays stored by the latest crop
 * or cropDepr call.
 */
package pack;

public class AviCropAlgorithm {

    private static int cropBegin;
    private static int[] confidence;
    private static double[] errProb;


    /**
     * Only the strings "1" to "10" map to their number. Any other text gives 5.0, including the
     * "null" that String.valueOf yields for a null reference.
     */
    private static double decodeParam(String errParam) {
        switch(errParam) {
            case "10" : return 10.0;
            case "9" : return 9.0;
            case "8" : return 8.0;
            case "7" : return 7.0;
            case "6" : return 6.0;
            case "5" : return 5.0;
            case "4" : return 4.0;
            case "3" : return 3.0;
            case "2" : return 2.0;
            case "1" : return 1.0;
        }
        return 5.0;
    }


    protected static String[] crop(String errParam, String seq, int[] confArr, double[] errProbs) {
        confidence = confArr;
        errProb = errProbs;
        String[] ret = new String[10];
        ret[0] = "No suitable beginning";
        ret[1] = "No suitable end";

        //Find largest confidence region
        int center = findCenter(seq);
        double threshold = decodeParam(String.valueOf(errParam)); int beg,fin;
        beg = findStart(seq, center, threshold); fin = findEnd(seq, center, threshold);
        System.out.println(center);
        System.out.println(findEnd(seq, center, threshold));
        System.out.println(findStart(seq, center, threshold));
        System.out.println();

        // fin-beg > 99 means at least 101 bases counted inclusively, e.g. beg 20 and fin 120.
        if(fin-beg > 99) {
            // A position is reported as the base letter followed by its 1-based index, so an A at
            // index 19 becomes "A20".
            ret[0]  = String.valueOf(seq.charAt(beg) + String.valueOf(beg+1));
            ret[1]  = String.valueOf(seq.charAt(fin) + String.valueOf(fin+1));

            //calculate expected number of errors.
            double sumErr = 0.0;
            // Summing each base's error probability gives the expected number of errors in the
            // kept span.
            for(int i=beg;i<=fin;i++)
                sumErr+=errProb[i];
            ret[2] = "The suggested cropped sequence is " + (fin-beg+1) + " bases long. There are approximately " + sumErr + " errors in the cropped sequence.";
        } else {
            ret[2] = "It is very likely that this sequence is unreadable or of poor quality. Cropping positions cannot be suggested.";
        }

        if(seq.length() < 100)
            ret[2] = "This sequence is too short to crop. Please reassess the quality of your sequence. It is likely that the sequence is of poor quality and/or there was an error with sequencing.";

        return ret;
    }


    protected static int findStart(String seq, int center, double threshold) {
        // Each side gets half the limit, so the default 5.0 allows about 2.5 expected errors.
        int retval = center; threshold/=2;
        double sum = 0;
        int back=0;
        // The sum is tested before it is added to, so the base that crosses the limit is still
        // included. Index 0 is never visited.
        for(int i=center;i>0&&sum<threshold;--i) {
            sum+=errProb[i];
            // back counts the bases under 21 in the span. A base over 39 removes up to two of them
            // without going below 0, and values from 21 to 39 leave it unchanged. The start then
            // moves inward by back, e.g. a walk ending at 30 with back 3 gives 33.
            if(confidence[i]<21)
                back++;
            else if(confidence[i]>39&&back>1)
                back-=2;
            else if(confidence[i]>39&&back==1)
                back--;
            retval = i;
        }
        return retval+back;
    }

    protected static int findEnd(String seq, int center, double threshold) {
        // The loop runs at least once when center is inside the sequence, so this value is
        // replaced by the last index visited.
        int retval = seq.length()-1; threshold/=2;
        double sum = 0;
        int back=0;
        for(int i=center;i<seq.length()&&sum<threshold;++i) {
            sum+=errProb[i];
            if(confidence[i]<21)
                back++;
            else if(confidence[i]>39&&back>1)
                back-=2;
            else if(confidence[i]>39&&back==1)
                back--;
            retval = i;
        }
        return retval-back;
    }

    //index whose surrounding window has the highest summed confidence
    protected static int findCenter(String seq) {
        // Sums start at 0 and only a strictly larger sum wins, so ties keep the earliest index and
        // all-zero confidence returns 0.
        int max=0, maxi=0;

        for(int i=0;i<seq.length();i++) {
            int sum=0;
            // The window is 17 bases wide; near either edge a fixed window at that edge is summed
            // instead, so every index in the first 8 or last 8 scores the same. Sequences shorter
            // than 17 bases index out of range here.
            if(i-8 < 0) {
                for(int k=0;k<17;k++)
                    sum+=confidence[k];
            } else if(i+9 > seq.length()) {
                for(int k=seq.length()-17;k<seq.length();k++)
                    sum+=confidence[k];
            } else {
                for(int j=i-8;j<=i+8;j++)
                    sum+=confidence[j];
            }

            if(sum>max) {
                max=sum;
                maxi=i;
            }
        }
        return maxi;
    }





    protected static String[] cropDepr(String seq, int[] confArr) {
        confidence = confArr;
        String[] ret = new String[2];
        ret[0] = "No suitable beginning";
        ret[1] = "No suitable end";

        // The threshold is half the highest confidence minus 5, with a floor of 23. A maximum of
        // 60 gives 25.
        int threshold = AvianMethodPile.maxValue(confidence)/2-5;
        System.out.println("Threshold " + threshold);
        if(threshold<23)
            threshold=23;

        int beg=1,finBack=1,finFront=1,fin=0;

        int sureB=0;
        for(int i=10;i<confidence.length-10;i++) {
            // Qualifying indices need not be consecutive. The 54th index whose 7-base average
            // exceeds the threshold sets the start 24 bases earlier. If there is no 54th, beg
            // stays 1.
            if(regionIndexAverage(i) > threshold && ++sureB==54) {
                System.out.println("reached start");
                beg = i-24;
                break;
            }
        }

        int sureZ = 0;
        // Scanning backward, the 64th index above threshold+4 sets the back estimate 54 bases
        // further on.
        for(int i=confidence.length-5;i>65;i--) {
            if(regionIndexAverage(i) > threshold+4) {
                if(++sureZ==64) {
                    System.out.println("reached end");
                    finBack = i+54;
                    break;
                }
            }
        }

        boolean isAlt = true;
        int sureF=0, lesstwenty=0;
        // The front estimate stops at the 14th index below the threshold, or when the
        // low-confidence tally equals exactly 24. The tally adds 1 for each base under 20, or 8
        // for a base under 11. If neither happens, the estimate is the last scanned index and
        // isAlt stays true.
        for(int i=beg+50;i<confidence.length-5;i++) {
            if(regionIndexAverage(i) < threshold) {
                if(++sureF==14) {
                    System.out.println("reached end");
                    finFront = i;
                    isAlt=false;
                    break;
                }
            }

            if(confidence[i]<20) {
                lesstwenty++;
                if(confidence[i]<11)
                    lesstwenty+=7;
                if(lesstwenty==24) {
                    finFront = i;
                    isAlt=false;
                    break;
                }
            }

            if(i==confidence.length-6) {
                System.out.println("reached alt");
                finFront = i;
                isAlt = true;
            }
        }
        if(!isAlt)
            finFront-=20;

        // Close estimates are blended, e.g. front 500 and back 560 give 530 minus 60/3, which is
        // 510.
        if(Math.abs(finFront-finBack)<110)
            fin = (finFront+finBack)/2-Math.abs(finFront-finBack)/3;
        else fin = finFront;
        System.out.println("Beg " + seq.charAt(beg) + (beg+1));
        System.out.println("Fin " + seq.charAt(fin) + (fin+1));
        System.out.println("Len " + (fin-beg+1)); System.out.println();

        // Spans shorter than 56 bases keep the default messages.
        if(fin-beg < 55)
            return ret;

        ret[0]  = seq.charAt(beg) + String.valueOf(beg+1);
        ret[1]  = seq.charAt(fin) + String.valueOf(fin+1);

        return ret;
    }


    /**
     * Averages the 7 confidence values centred on baseInput, e.g. 10 uses indices 7 to 13. Near
     * the end it uses the last 7 values and near the start the first 7, and it always divides by
     * 7.
     */
    public static double regionIndexAverage(int baseInput) {
        double sum = 0;
        if(baseInput+4 > confidence.length) {
            for(int i=confidence.length-7;i<confidence.length;i++) {
                double qualBase = confidence[i];
                sum=qualBase+sum;
            }
        } else if(baseInput-3<0) {
            for(int i=0;i<7;i++) {
                double qualBase = confidence[i];
                sum=qualBase+sum;
            }
        } else {
            for(int i=baseInput-3;i<=baseInput+3;i++) {
                double qualBase = confidence[i];
                sum=qualBase+sum;
            }
        }
        return sum/7;
    }
}
