/*
 * Independent static helpers for sequences and arrays: reversing strings and arrays, the reverse
 * complement of DNA, minimum and maximum of an int array, a check for letters other than bases,
 * and finding every position of a substring. They share no state.
 */
package pack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AvianMethodPile {
    
    public static String reverseString(String string)
    {
        return new StringBuilder(string).reverse().toString();
    }
    
    public static int[] reverseIntArray(int[] arr)
    {
        // Fills a new array from the end, so [1, 2, 3] gives [3, 2, 1] and the input keeps its
        // order.
        int[] rev = new int[arr.length];
        for(int i = 0; i < arr.length; i++)               
            rev[i] = arr[arr.length - i - 1];
        return rev;
    }
    
    public static double[] reverseDoubleArray(double[] arr)
    {
        double[] rev = new double[arr.length];
        for(int i = 0; i < arr.length; i++)
            rev[i] = arr[arr.length - i - 1];
        return rev;
    }
    
    public static String reverseComplementString(String seq)
    {
        int len = seq.length();
        String rev = new StringBuilder(seq).reverse().toString();
        StringBuilder buf = new StringBuilder();
        // Only uppercase A, T, G and C are mapped, and every other character is dropped, so "AAGc"
        // reverses to "cGAA" and gives "CTT".
        for(int i = 0; i<len; i++)
        {        
            if(rev.charAt(i) == 'A')            
                buf.append('T');            
            else if(rev.charAt(i) == 'T')            
                buf.append('A');            
            else if(rev.charAt(i) == 'G')            
                buf.append('C');
            else if(rev.charAt(i) =='C')            
                buf.append('G');            
        }
        return buf.toString();        
    }
        
    public static Object[] reverseObjectArray(Object[] objarr)
    {      
	// The list writes through to objarr, so the caller's array is also left reversed.
	List<Object> list = Arrays.asList(objarr);
        Collections.reverse(list);
        return list.toArray();
    }
     
    public static int maxValue(int[] vals)
    {
        // An empty array throws ArrayIndexOutOfBoundsException here, and so does one in minValue.
        int max = vals[0];
        for(int iii = 0; iii < vals.length; iii++)        
            if(vals[iii] > max)
                max = vals[iii];
        return max;                
    }
    
    public static int minValue(int[] vals)
    {
         int min = vals[0];
         for(int iii = 0; iii < vals.length; iii++)
            if(vals[iii] < min)
                 min = vals[iii];
         return min;
    }
        
    public static boolean hasNonBase(String seq)
    {
        // Case-insensitive, with N accepted as a base; an empty string returns false.
        seq = seq.toUpperCase();
        for(int i = 0; i<seq.length(); i++)
            switch(seq.charAt(i))
            {
                case 'A':
                case 'T':
                case 'C':
                case 'G':
                case 'N':
                    break;
                default:
                    return true;
            }
        return false;
    }
    
    public static ArrayList<Integer> getAllInstances(String query, String subject)
    {
        ArrayList<Integer> arl = new ArrayList<Integer>();
        // Checks every start index, so overlapping matches count: "AA" in "AAAA" gives [0, 1, 2].
        // A query longer than the subject gives an empty list.
        for(int i = 0; i <= subject.length() - query.length(); i++)
        {            
            if(query.equals(subject.substring(i, i + query.length())))
            {
                arl.add(i);
            }
        }        
        return arl;
    }                           
}
