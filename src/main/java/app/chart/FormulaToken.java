/*
 * Formula token holding a numeric type and its text: type 1 is a number, 2 an operator and 4 a
 * string, and each accessor reads the text only for its matching type.
 */
package app.chart;

public final class FormulaToken {
   public int type;
   public String text;

   public FormulaToken() {
   }

   // the last argument is not used
   public FormulaToken(int type, String text, int extra) {
      this.type = type;
      this.text = text;
   }

   /**
    * Only a single character maps: + 1, - 2, * 3, / 4, ( 5, ) 6 and comma 7; anything else,
    * including an empty string, gives 0.
    */
   public static int parseOperator(String symbol) {
      if (symbol.length() != 1) {
         return 0;
      } else {
         switch(symbol.charAt(0)) {
            case '(':
               return 5;
            case ')':
               return 6;
            case '*':
               return 3;
            case '+':
               return 1;
            case ',':
               return 7;
            case '-':
               return 2;
            case '/':
               return 4;
            default:
               return 0;
         }
      }
   }

   public int getType() {
      return this.type;
   }

   public String getText() {
      return this.text;
   }

   public boolean isNumber() {
      return this.type == 1;
   }

   public boolean isOperator() {
      return this.type == 2;
   }

   public boolean isString() {
      return this.type == 4;
   }

   public float getNumber() {
      // Float.parseFloat throws NumberFormatException if a number token's text is not numeric.
      return this.isNumber() ? Float.parseFloat(this.text) : 0.0F;
   }

   public int getOperatorCode() {
      return this.isOperator() ? parseOperator(this.text) : 0;
   }
}
