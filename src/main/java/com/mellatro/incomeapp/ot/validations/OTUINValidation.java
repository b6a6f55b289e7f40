/*
 * Validates nine-character identity numbers by a weighted checksum: a prefix letter, seven digits
 * weighted 2,7,6,5,4,3,2 and a check letter looked up from the sum modulo 11. isValidNRIC accepts
 * only S or T prefixes with the ABCDEFGHIZJ table, while isValidFIN uses the KLMNPQRTUWX table,
 * and both compare letters case-sensitively.
 */
package com.mellatro.incomeapp.ot.validations;

public class OTUINValidation {
    public static boolean isValidNRIC(String nric)
    {
        // check for validity
        if (nric == null || nric == "") {

            return false;

        }
        int nric_length = nric.length();
        if (nric_length != 9) {
            return false;
        }
        // Positions 1 to 7 must be digits; the prefix and check letter are tested separately
        // below.
        if ( !isDigit(nric.substring(1,8)))
            return false;

        // now the main stuff
        String sFirstLetter;

        int iWeightedSum = 0;

        for (int i = 0; i < nric_length - 1; i++) {
            sFirstLetter = nric.substring(i, i+1);
            if (i == 0) {
                if (!sFirstLetter.equals("S") && !sFirstLetter.equals("T")) {
                    return false;
                }
                // A T prefix adds 4 to the sum before the digits are weighted; S adds nothing.
                if (sFirstLetter.equals("T"))
                    iWeightedSum += 4;
                continue;
            }
            try {
                // Index i picks the weight from "02765432", so digits 1 to 7 get weights
                // 2,7,6,5,4,3,2; the leading 0 is never read.
                iWeightedSum += (Integer.parseInt(sFirstLetter) * Integer.parseInt("02765432".substring(i, i+1)));
            } catch (NumberFormatException e) {
                return false;
            }
        }
        int iWeightedRemainder = iWeightedSum % 11;

        iWeightedRemainder = 11 - iWeightedRemainder;
        // The offset is 10 minus the remainder, from 0 to 10. For digits 1234567 with S, the sum
        // is 106, remainder 7, offset 3, so the check letter is D.
        int iNRICOffset    = iWeightedRemainder - 1;

        // next character should match weightedRemainder
        String checkLetters = "ABCDEFGHIZJ";
        boolean isValid = false;
        // check sub-string match

        isValid = nric.equals(nric.substring(0, 8) + checkLetters.substring(iNRICOffset, iNRICOffset+1));
        return (isValid);
    }

    /**
     * Only a G prefix changes the start value; any other first letter counts as 0. Non-digits in
     * positions 1 to 7 are rejected.
     */
    public static boolean isValidFIN(String uinfin){
        // take the fin and check with the validator
        if(uinfin.length() != 9){
            return false;
        }

        char n1Char = uinfin.charAt(0);
        char n9Char = uinfin.charAt(8);

        int startCount;


        if (n1Char == 'G'){
            startCount = 4;
        }else{
            startCount = 0;
        }


        // Case 1 falls through to case 7, so both positions are doubled, giving the same weights
        // as the other check.
        for (int index = 1; index < uinfin.length()-1;index++){
            int singleDigit;
            try{
                singleDigit=Integer.parseInt(Character.toString(uinfin.charAt(index)));

            }catch(Exception e){

                return false;

            }
            switch(index){
                case 1:

                case 7: singleDigit*=2;
                    break;

                case 2: singleDigit*=7;
                    break;

                case 3: singleDigit*=6;
                    break;

                case 4: singleDigit*=5;
                    break;

                case 5: singleDigit*=4;
                    break;

                case 6: singleDigit*=3;
                    break;

            }
            startCount +=singleDigit;
        }
        boolean validation = false;
        // leading space so that the index 11 - remainder lands on a check letter
        String fincheck =  " KLMNPQRTUWX";
        // The index runs from 1 to 11, so the space is never picked; digits 1234567 with G sum to
        // 110, remainder 0, index 11, letter X.
        char finNric = fincheck.charAt(11 - (startCount % 11));
        char s9Char = n9Char;
        if(finNric == s9Char){
            validation = true ;
        }

        return validation;
    }

    private static boolean isDigit(String pstrText)
    {
        // check if the text contains all 0's to 9's

        boolean bReturn = true;

        if (pstrText.length() <= 0)
            return (false);

        for (int i = 0; i < pstrText.length(); i++) {
            if ( !Character.isDigit( pstrText.charAt(i) ) ) {
                bReturn = false;
                break;
            }
        }
        return (bReturn);
    }
}
