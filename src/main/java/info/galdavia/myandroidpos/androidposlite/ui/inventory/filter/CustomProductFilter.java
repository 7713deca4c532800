/*
 * Filters the inventory product list as the user types and hands the result to ProductAdapter.
 * performFiltering, run by the Filter framework off the main thread, uppercases and strips accents
 * from the query. It then keeps exact code matches when the autoselection preference is on, or
 * otherwise products whose description holds every query word or whose code holds the query.
 * publishResults then swaps the adapter's displayed list and redraws it. The filter works on the
 * same full list the adapter was built with, and a null or empty query returns that whole list.
 */
package info.galdavia.myandroidpos.androidposlite.ui.inventory.filter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Filter;

import info.galdavia.myandroidpos.androidposlite.R;
import info.galdavia.myandroidpos.androidposlite.domain.inventory.Product;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public  class CustomProductFilter extends Filter {

    ProductAdapter adapter;
    /**
     * The full, unfiltered product list, the same object as the adapter's filterList, so flags set
     * on its items are seen by the adapter.
     */
    ArrayList<Product> filterList;
    /**
     * Read once per product to choose between autoselection and free-text matching.
     */
    SharedPreferences settingsPreferences;
    Context context;
    public  CustomProductFilter(ArrayList<Product> filterList, ProductAdapter adapter, SharedPreferences settings, Context context) {
        this.adapter=adapter;
        this.filterList=filterList;
        this.settingsPreferences = settings;
        this.context=context;
    }

    //FILTERING OCURS
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results= new FilterResults();
        //CHECK CONSTRAINT VALIDITY

        if(constraint != null && constraint.length() > 0)
        {
            //CHANGE TO UPPER
            constraint= StringUtils.stripAccents(constraint.toString().toUpperCase());
            //STORE OUR FILTERED PRODUCTS
            ArrayList<Product> filteredProducts=new ArrayList<>();

            for (int i=0;i<filterList.size();i++)
            {
                // Splitting on a single space means "COCA  600" yields an empty middle word, whose
                // quoted lookahead matches anything.
                final String[] words = constraint.toString().toUpperCase().split(" ");
                if(settingsPreferences.getBoolean(context.getResources().getString(R.string.pref_key_pos_autoselection), false)){
                    // Autoselection mode keeps only exact code matches, comparing the code and the
                    // query both uppercased and accent-stripped, and flags them so
                    // onBindViewHolder selects them.
                    if(StringUtils.stripAccents(filterList.get(i).getArticulo()).toUpperCase().equals(constraint)){
                        filterList.get(i).setAutoselect(true);
                        filteredProducts.add(filterList.get(i));
                    }

                }else{
                    // Non-presentation products pass when the description contains every query
                    // word in any order, or when the code contains the whole query; for example
                    // "COLA 600" matches the description "COCA COLA 600ML".
                    if( (StringUtils.stripAccents(filterList.get(i).getDescrip()).toUpperCase().matches(getMatches(words)) && !filterList.get(i).isPresentation()) ||
                            (StringUtils.stripAccents(filterList.get(i).getArticulo()).toUpperCase().contains(constraint) && !filterList.get(i).isPresentation())) {
                        //ADD PRODUCT TO FILTERED PRODUCTS
                        filteredProducts.add(filterList.get(i));

                    }
                    else if(isContain(StringUtils.stripAccents(filterList.get(i).getArticulo()).toUpperCase(),(constraint.toString()))){
                        //ADD PRODUCT TO FILTERED PRODUCTS
                        adapter.showProductItem(i, true);
                        filteredProducts.add(filterList.get(i));
                    }
                }
            }
            results.count=filteredProducts.size();
            results.values=filteredProducts;
        }else
        {
            // Returning the original list object restores the full view once the query is cleared.
            results.count=filterList.size();
            results.values=filterList;
        }
        return results;
    }
    /**
     * Quotes subItem so regex characters in it are taken literally, then looks for it anywhere
     * between word boundaries.
     */
    private static boolean isContain(String source, String subItem){
        String pattern = "\\b"+Pattern.quote(subItem)+"\\b";
        Pattern p=Pattern.compile(pattern);
        Matcher m=p.matcher(source);
        return m.find();
    }

    /**
     * Builds a regex that the whole description must match, each word taken literally. For one
     * word "ABC" it gives "(.*\QABC\E.*).*", and for "AB CD" it gives
     * "(?=.*\QAB\E.*)(?=.*\QCD\E.*).*", so every word must appear in any order.
     */
    public static String getMatches(String[] list){

        StringBuilder builder = new StringBuilder();
        for(String arr: list){
            if(list.length == 1)
                builder.append("(.*"+Pattern.quote(arr)+".*)");
            else
                builder.append("(?=.*"+Pattern.quote(arr)+".*)");
        }

        // The lookaheads consume no characters, so this trailing .* is what lets String.matches
        // cover the whole description.
        builder.append(".*");
        return builder.toString();
    }

    /**
     * SQL LIKE-style test on lowercased text, where % stands for any run of characters, ? stands
     * for one, and dots are escaped; like("Coca.Cola", "coca.%") builds "coca\..*" and returns
     * true. Other regex characters in expr keep their regex meaning.
     */
    public static boolean like(String str, String expr){
        expr = expr.toLowerCase(); // ignoring locale for now
        expr = expr.replace(".", "\\."); // "\\" is escaped to "\"
        expr = expr.replace("?", ".");
        expr = expr.replace("%", ".*");
        str = str.toLowerCase();
        return str.matches(expr);
    }

    /**
     * True only when str equals one whole element of wordsToSearch, compared case-sensitively.
     */
    public static boolean bagOfWordss(String str, String[] wordsToSearch) {
        final List<String> tokenizedTerms = Arrays.asList(wordsToSearch);
        if (tokenizedTerms.contains(str)) {
            return true;
        }
        return false;
    }

    /**
     * True when any of the words appears as a substring; StringUtils.indexOfAny returns -1 when
     * none does, including for an empty array or an empty sentence.
     */
    public static boolean findWordsInStrings(String[] wordsToSearch, String sentenceToSearchFrom) {
        return StringUtils.indexOfAny(sentenceToSearchFrom,  wordsToSearch) != -1;
    }


    /**
     * True only when every word occurs at least once in the sentence, with both sides
     * accent-stripped and uppercased and each word trimmed; an empty word array gives true.
     */
    public static boolean findWordsInString(String[] wordsToSearch, String sentenceToSearchFrom)
    {
        Map< String, Stack<Integer> > locations = new HashMap< String, Stack<Integer> >();

        boolean flag = true;

        for(String s : wordsToSearch)
        {
            int lastIndex = -1;
            Stack<Integer> indexStack = new Stack<Integer>();

            // Each search restarts at lastIndex + 1, so overlapping hits are collected too: "AA"
            // in "AAA" records 0 and 1.
            while ((lastIndex = StringUtils.stripAccents(sentenceToSearchFrom).toUpperCase().indexOf(StringUtils.stripAccents(s).toUpperCase().trim(),lastIndex + 1)) != -1)
                indexStack.add(lastIndex);

            locations.put(s, indexStack);

            if (indexStack.size() == 0)
                flag = false;
        }
        return flag;
    }

    /**
     * Detects a regex match by whether replacing every match with "_" changes the string, so a
     * match that is exactly "_" counts as no match.
     */
    public boolean searchStr(String str, String pattern){
        if(str.replaceAll(pattern, "_").equals(str))
            return false;
        else
            return true;
    }

    /**
     * Unlike isContain, partWord is not quoted, so any regex characters in it act as regex syntax.
     */
    private boolean isContainExactWord(String fullString, String partWord){
        String pattern = "\\b"+partWord+"\\b";
        Pattern p=Pattern.compile(pattern);
        Matcher m=p.matcher(fullString);
        return m.find();
    }

    /**
     * With find(), the surrounding .* does not change the result, so this returns the same as
     * isContainExactWord for the same inputs.
     */
    private boolean isContainNoExactWord(String fullString, String partWord){
        String pattern = ".*\\b"+partWord+"\\b.*";
        Pattern p=Pattern.compile(pattern);
        Matcher m=p.matcher(fullString);
        return m.find();
    }

    /**
     * Same exact-element test as bagOfWordss, but it also logs the compared string and the words
     * at info level under the tag "Compare".
     */
    public static boolean bagOfWords(String str, String[] wordsToSearch) {
        Log.i("Compare", "str: " +str+" con busqueda: "+Arrays.toString(wordsToSearch));
        final List<String> tokenizedTerms = Arrays.asList(wordsToSearch);

        if (tokenizedTerms.contains(str)) {
            return true;
        }

        return false;
    }

    //PUBLISH RESULTS OF FILTER
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // values is typed as Object and is cast back here; it holds either the filtered copy or
        // the original full list.
        adapter.productList= (ArrayList<Product>) results.values;
        adapter.notifyDataSetChanged();
    }
}
