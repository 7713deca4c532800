/*
 * Renders one sale as a narrow PDF receipt and then posts a notification from which the user can
 * share or open the file. createPDF drives the flow: onPrepare stores the locale's decimal
 * separator in sep, getFileName, createFile and getPath turn the name into a per-day folder under
 * external storage, and the logo, header, item rows, totals, payment, change and spelled-out total
 * are written in that order before showNotification runs. The static pad, center and wrap helpers
 * lay every text line out by character count to a width of 35, so the columns line up only in a
 * monospaced font. sep is the one piece of state shared between calls, and it must be set before
 * the currency word is chosen.
 */
package info.galdavia.myandroidpos.androidposlite.ui.sale.output;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.ibm.icu.text.RuleBasedNumberFormat;
import com.itextpdf.text.Anchor;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;

import info.galdavia.myandroidpos.androidposlite.R;
import info.galdavia.myandroidpos.androidposlite.domain.inventory.LineItem;
import info.galdavia.myandroidpos.androidposlite.domain.sale.Sale;
import info.galdavia.myandroidpos.androidposlite.ui.broadcast.HandleBroadcastReceiver;
import info.galdavia.myandroidpos.androidposlite.ui.broadcast.HandleDismissBroadcastReceiver;
import info.galdavia.myandroidpos.androidposlite.ui.broadcast.HandleShareBroadcastReceiver;
import info.galdavia.myandroidpos.androidposlite.ui.sale.SaleDetailActivity;
import info.galdavia.myandroidpos.androidposlite.utils.UtilsMoney;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.text.WordUtils;

public class SimpleTicket {

    private static final String TAG = SaleDetailActivity.class.getSimpleName();
    /**
     * First segment of the ticket folder; getPath appends the first ten characters of the sale's
     * end time to it, so tickets are grouped into one folder per day of the form yyyy-MM-dd.
     */
    private static final String NOMBRE_DIRECTORIO = "Android POS Pro/Tickets/";
    private static final String NOMBRE_DOCUMENTO = "prueba.pdf";
    private static final String ETIQUETA_ERROR = "ERROR";
    SharedPreferences preferenceActivity;
    Sale sale;
    Context context;
    /**
     * Decimal separator of the default locale, filled by onPrepare; it stays the zero char until
     * then, and createPDF reads it to decide whether the spelled total ends in EUROS.
     */
    char sep;
    public static File lastFilePath;
    String fileName = "SPG TestWordFile.docx";

    /**
     * Only stores the sale and the context; nothing is read or written until createPDF is called.
     */
    public SimpleTicket(Sale sale, Context context) {
        this.sale = sale;
        this.context = context;
    }

    public Sale getSale() {
        return sale;
    }

    public void setSale(Sale sale) {
        this.sale = sale;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void onPrepare() {
        try {
            // The cast assumes the default locale's number format is a DecimalFormat, which is
            // what lets the symbols and their separator be read.
            DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getInstance(Locale.getDefault());
            DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
            sep = symbols.getDecimalSeparator();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The sale's end time must be a "yyyy-MM-dd HH:mm:ss" string: it is parsed for the printed day
     * and hour, and its first ten characters name the folder. A ParseException is only printed, so
     * the method then returns with no file and no notification, while DocumentException and
     * IOException are logged and passed on as IOException.
     */
    public void createPDF(String filename) throws Resources.NotFoundException, IOException {
        onPrepare();

        //Tamanho del pdf
        Rectangle layout1 = new Rectangle(190f, 532f);
        // The page is 190 by 532 points, a narrow receipt strip, with margins of 10 on the left
        // and right and 5 on the top and bottom.
        Document document = new Document(layout1, 10, 10, 5, 5);

        File file = null;

        try {
            final long currentDate = Calendar.getInstance().getTime().getTime();
            java.sql.Date sqlDate = new java.sql.Date(currentDate);
            SimpleDateFormat formatData = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat formatData2 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            SimpleDateFormat formatHour = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat justDay = new SimpleDateFormat("yyyy-MM-dd");
            // Parsing happens before any file is touched, so a badly formatted end time stops the
            // method before the folder or the PDF exists.
            Date date = formatData.parse(this.sale.getEndTime());

            // createFile throws IOException when the dated folder can neither be made nor found;
            // that exception is logged and rethrown below.
            file = createFile(NOMBRE_DIRECTORIO, getFileName(context,filename), ".pdf", this.sale.getEndTime().substring(0, 10), context);

            // Removes an earlier ticket with the same name so the new PDF takes its place.
            if (file.exists()) {
                file.delete();
            }

            final String rutaArchivo = file.getAbsolutePath();

            // The writer has to be attached before document.open(); everything added afterwards
            // goes to the file at rutaArchivo.
            PdfWriter.getInstance(document, new FileOutputStream(rutaArchivo));
            document.open();
            Image imagen1 = null;

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The drawable is decoded and then re-encoded as a JPEG at quality 100 into memory,
            // because Image.getInstance builds the PDF image from those bytes; it is then drawn at
            // 5 percent of its size and centred.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_ticket);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            imagen1 = Image.getInstance(byteArray);
            imagen1.scalePercent(5f, 5f);
            imagen1.setAlignment(Image.MIDDLE);
            document.add(imagen1);


            Font fontHeading = FontFactory.getFont(FontFactory.TIMES_ROMAN, 8, Font.NORMAL);
            Font fontBoldBlue = FontFactory.getFont(FontFactory.COURIER, 8, BaseColor.BLUE);
            // Courier is monospaced, which every padded line below depends on: each row is
            // measured in characters, not in points.
            Font fontBold = FontFactory.getFont(FontFactory.COURIER, 8, BaseColor.BLACK);
            Font fontBoldBlack = FontFactory.getFont(FontFactory.COURIER, 6, BaseColor.BLACK);

            String textToCenter = context.getResources().getString(R.string.lbl_by_hmbp);
            // The link text is padded to 35 characters so that it sits centred, while the anchor's
            // target is the URL taken from resources.
            Anchor anchor1 = new Anchor(centerString(35, textToCenter), fontBoldBlue);
            anchor1.setReference(context.getResources().getString(R.string.url_be_pro));
            Paragraph linkRef1 = new Paragraph("", fontBoldBlue);
            linkRef1.add(anchor1);

            final String textLink2 = context.getResources().getString(R.string.summary_website_preference);
            Anchor anchor2 = new Anchor(centerString(35, textLink2), fontBoldBlue);
            // The same resource string serves as both the visible text and the target of this
            // second link.
            anchor2.setReference(context.getResources().getString(R.string.summary_website_preference));
            Paragraph linkRef2 = new Paragraph("", fontBoldBlue);
            linkRef2.add(anchor2);

            document.add(new Paragraph("-----------------------------------", fontBold));
            document.add(new Paragraph(" ", fontBold));
            // getLineTicket wraps the name at 35 and appends "\n" to each line, and centerString
            // then counts that newline as a character: a 10-character name becomes 11 characters,
            // gets (35 - 11) / 2 = 12 spaces on the left and is right-padded to 35.
            final String ellipsize = getLineTicket(35,context.getResources().getString(R.string.app_name));
            document.add(new Paragraph(centerString(35, ellipsize), fontBold));
            document.add(linkRef1);
            document.add(new Paragraph(" ", fontBold));
            document.add(linkRef2);

            document.add(new Paragraph(" ", fontBold));
            // The sale id is zero-padded to six digits, so 42 prints as 000042; longer ids print
            // in full.
            final String limpio = "Android POS Lite SYS " + context.getResources().getString(R.string.action_ticket) + ":" + String.format("%06d", this.sale.getId());
            document.add(new Paragraph(limpio, fontBold));
            // formatData2 produces "dd-MM-yyyy HH:mm:ss", so characters 0 to 10 are the day and 11
            // to 19 are the time.
            document.add(new Paragraph(context.getResources().getString(R.string.lbl_day) + ": " + formatData2.format(date).substring(0, 10) + " " + context.getResources().getString(R.string.lbl_hour) + ": " + formatData2.format(date).substring(11, 19), fontBold));
            document.add(new Paragraph(" ", fontBold));
            //lbl_headers
            String descrip1 = context.getResources().getString(R.string.lbl_headers);

            document.add(new Paragraph(descrip1, fontBold));

            document.add(new Paragraph("-----------------------------------", fontBold));

            // Sums the item quantities as a float for the count shown at the left of the total
            // row.
            float items = 0.0f;
            for (LineItem item : this.sale.getAllLineItem()) {
                items += (float) item.getQuantity();
                // Each item takes at most two rows, with columns of 4 (quantity), 16
                // (description), 6 (unit price) and 6 (line total) joined by single spaces, which
                // adds up to 35. ellipsizeSepare puts a space after the 16th character of a long
                // description so the wrap can split it at the column edge, and any text beyond two
                // wrapped rows is dropped.
                String product = getLineItemTicket(2, 4, "" + UtilsMoney.getFormatTwoDecimalPlaces((float) item.getQuantity()), 16, ellipsizeSepare(item.getProduct().getDescrip().trim(), 16), 6, UtilsMoney.getFormatTwoDecimalPlaces(item.getPriceAtSale().doubleValue()), 6, UtilsMoney.getFormatTwoDecimalPlaces(item.getTotalPriceAtSale()));
                document.add(new Paragraph(product, fontBold));
            }

            document.add(new Paragraph(" ", fontBold));

            StringBuilder linea = new StringBuilder();
            // Column widths are percentages of 35: 28.5% gives 9.975, which rounds to 10, and 43%
            // gives 15.05, which rounds to 15. The row is the item count left-aligned in 10, the
            // total label centred in 15 and filled with '-', and the amount right-aligned in 10,
            // for 35 in all.
            double widthQuantity = 28.5 * 35 / 100.0;
            linea.append(padRight(UtilsMoney.getFormatTwoDecimalPlaces(items), new Character(' '), (int) Math.round(widthQuantity)));
            double widthWord = 43 * 35 / 100.0;
            linea.append(centerString((int) Math.round(widthWord),context.getString(R.string.lbl_total) , new Character('-')))
                    .append(padLeft(UtilsMoney.getFormatPrice(this.sale.getTotal())+"",new Character(' '), (int) Math.round(widthQuantity)));
            document.add(new Paragraph(linea.toString(),fontBold));
            //Imprimir el monto pagado y el cambio
            if(sale.getPayment() > 0) {

                try {
                    final String label1 = context.getResources().getString(R.string.cash_payment)+":";
                    // ceil(17.5) = 18 for the label and floor(17.5) = 17 for the amount, so both
                    // rows fill exactly 35 characters, with both parts right-aligned.
                    int quantityNumber = (int) Math.ceil((35 / 2.0));
                    int quantityNumberPayment = (int) Math.floor((35 / 2.0));

                    StringBuilder payment = new StringBuilder();
                    payment.append(padLeft(label1, quantityNumber))
                            .append(padLeft(UtilsMoney.getFormatPrice(this.sale.getPayment())+"", quantityNumberPayment));
                    document.add(new Paragraph(payment.toString(),fontBold));
                    final String label2 = context.getResources().getString(R.string.change)+":";
                    String paidChange = "";
                    // Change is the absolute difference between payment and total: a payment of 50
                    // on a total of 42.30 prints 7.70, and a payment below the total also prints
                    // as a positive amount.
                    paidChange += padLeft(label2, quantityNumber)+padLeft(UtilsMoney.getFormatPrice(Math.abs(sale.getPayment()-sale.getTotal()))+"",quantityNumberPayment);
                    document.add(new Paragraph(paidChange,fontBold));
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }

            document.add(new Paragraph(" ", fontBold));


            double totalPrice = UtilsMoney.getFormatTwoDecimal(this.sale.getTotal());
            double transformator;
            // The integer part is spelled out in words and the cents are printed as a fraction:
            // for 42.37 this gives 42, and the two lines below give 37.
            int total = (int) totalPrice;

            //convert the decimal part into an integer and multiply by 100
            transformator = UtilsMoney.getFormatTwoDecimal(totalPrice - Math.floor(totalPrice)) * 100;
            int totalDecimal = (int) Math.round(transformator);
            // Only the whole number is passed, so the words never include the cents, which follow
            // as NN/100.
            final String totalNumberLiteral = convertIntoWords(Double.parseDouble(UtilsMoney.getFormatTwoDecimalPlacesUS(total)), context.getResources().getString(R.string.lbl_language), context.getResources().getString(R.string.lbl_country));
            StringBuilder totalLiteralBuilder = new StringBuilder();
            totalLiteralBuilder.append(totalNumberLiteral.toUpperCase());
            // The currency word is PESOS when the language resource is "es" and DOLLARS otherwise;
            // a ',' decimal separator then overrides either choice with EUROS.
            String currencyValue = context.getResources().getString(R.string.lbl_language).equals("es") ? " PESOS" : " DOLLARS";
            //If separator decimal is ","
            if (String.valueOf(sep).equals(",")){
                currencyValue = " EUROS";
            }

            totalLiteralBuilder.append(currencyValue.toUpperCase());
            // Cents are zero-padded to two digits, so 5 cents prints as "05/100" after the
            // currency word.
            String totalTemp = totalLiteralBuilder.toString()+" "+padLeft(String.valueOf(totalDecimal), new Character('0'), 2)+ "/100";
            // Wraps the spelled total at 35 characters, with each line ending in "\n".
            String TotalFinal = getLineItemTicket(35, totalTemp);
            document.add(new Paragraph(TotalFinal, fontBold));
            document.add(new Paragraph(" ", fontBold));

            String gratitudeMessage = centerString(35, context.getResources().getString(R.string.lbl_gratitude), new Character(' '));
            document.add(new Paragraph(gratitudeMessage, fontBold));
            // The notification is posted only after the document has been closed on the success
            // path, so the file it points to is complete.
            document.close();
            showNotification(context, file, this.sale.getId());

        } catch (DocumentException ex) {
            Log.e(ETIQUETA_ERROR, ex.getMessage());
            // The iText error is wrapped so that callers have only IOException to handle.
            throw new IOException(ex);
        } catch (IOException ex) {
            Log.e(ETIQUETA_ERROR, ex.getMessage());
            throw ex;
        } catch (ParseException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the ParseException path that returns quietly, so the
            // document is closed whether or not writing finished.
            document.close();
        }

    }

    /**
     * Builds a notification much like showNotification's but with no channel id and no delete
     * intent, posts it under id 0, and then vibrates. The pattern array alternates delay and
     * on-time in milliseconds, and -1 plays it once without repeating.
     */
    private void notification(File file) {
        final String title = context.getResources().getString(R.string.notif_content_title);

        Intent intent = new Intent(context, HandleDismissBroadcastReceiver.class);
        PendingIntent deleteSale = PendingIntent.getBroadcast(context, 0, intent, 0);

        Intent shareIntent = new Intent(context, HandleShareBroadcastReceiver.class);
        shareIntent.putExtra("filePath", file.getAbsolutePath());
        shareIntent.putExtra("company", "getName()");
        // Share and open use the same request code 0 but target different receivers, so they
        // remain two distinct PendingIntents; FLAG_UPDATE_CURRENT makes an existing one carry the
        // newest file path.
        PendingIntent shareSale = PendingIntent.getBroadcast(context, 0, shareIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent openFile = new Intent(context, HandleBroadcastReceiver.class);
        openFile.putExtra("filePath", file.getAbsolutePath());
        PendingIntent openSale = PendingIntent.getBroadcast(context, 0, openFile, PendingIntent.FLAG_UPDATE_CURRENT);


        Bitmap remote_picture = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);

        // Later builder calls override earlier ones: the second setContentIntent makes a tap open
        // the file, DEFAULT_ALL replaces the combined defaults, and the final setWhen shows the
        // current time.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .addAction(android.R.drawable.ic_menu_share, context.getString(R.string.lbl_share), shareSale)
                .addAction(android.R.drawable.ic_menu_edit, context.getString(R.string.open_file), openSale)
                .setContentIntent(shareSale)
                .setContentIntent(openSale)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setWhen(0)
                .setLargeIcon(remote_picture)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))
                .setLights(Color.BLUE, 1, 1)
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentText(file.getName())
                .setContentInfo(context.getResources().getString(R.string.notif_info))
                .setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed id of 0 means each new ticket's notification replaces the previous one.
        notificationManager.notify(0, notification.build());

        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
        long[] pattern = {0, 500, 110, 500, 110, 450, 60};
        vibrator.vibrate(pattern, -1);
    }


    public void showNotification(Context context, File file, int idSale) {

        // The title resource is formatted with the sale id as its argument.
        String title = context.getResources().getString(R.string.notif_content_title, String.valueOf(idSale));

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O, where a notification without a valid channel is not
        // shown; creating "channel-01" again on later calls does not add a second channel.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("channel-01", "Channel Name", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }


        Intent intent = new Intent(context, HandleDismissBroadcastReceiver.class);
        // Passed to setDeleteIntent below, so swiping the notification away sends a broadcast to
        // HandleDismissBroadcastReceiver.
        PendingIntent deleteSale = PendingIntent.getBroadcast(context, 0, intent, 0);

        NotificationCompat.Builder notificationBuilder;

        Bitmap remote_picture = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);

        Intent shareIntent = new Intent(context, HandleShareBroadcastReceiver.class);
        shareIntent.putExtra("filePath", file.getAbsolutePath());
        shareIntent.putExtra("company", "getName()");
        PendingIntent shareSale = PendingIntent.getBroadcast(context, 0, shareIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent openFile = new Intent(context, HandleBroadcastReceiver.class);
        openFile.putExtra("filePath", file.getAbsolutePath());
        PendingIntent openSale = PendingIntent.getBroadcast(context, 0, openFile, PendingIntent.FLAG_UPDATE_CURRENT);

        // As in notification(), the later setters win: a tap opens the file through openSale, and
        // sharing is reached only through the action button.
        notificationBuilder = new NotificationCompat.Builder(context, "channel-01")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)

                .addAction(android.R.drawable.ic_menu_share, context.getString(R.string.lbl_share), shareSale)
                .addAction(android.R.drawable.ic_menu_edit, context.getString(R.string.open_file), openSale)
                .setContentIntent(shareSale)
                .setContentIntent(openSale)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setWhen(0)
                .setLargeIcon(remote_picture)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))
                .setLights(Color.BLUE, 1, 1)
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentText(file.getName())
                .setContentInfo(context.getResources().getString(R.string.notif_info))
                .setDeleteIntent(deleteSale)
                .setAutoCancel(true);

        // Shares id 0 with notification(), so a ticket from either method replaces the one shown
        // before.
        notificationManager.notify(0, notificationBuilder.build());
    }

    // Add spaces to end of string up to total length max
    public static String padRight(String string, int max) {
        // Input longer than max is returned whole, not cut, so a column can come out wider than
        // planned.
        return String.format("%-" + max + "s", string);
    }

    // Add spaces to the beginning of string up to total length max
    public static String padLeft(String string, int max) {
        return String.format("%" + max + "s", string);
    }

    /**
     * Every space is replaced with sign, including spaces already in the input: padRight("a b",
     * '-', 5) gives "a-b--".
     */
    public static String padRight(String input, Character sign, int len) {
        return String.format("%-" + len + "s", input).replace(' ', sign);
    }

    /**
     * Used for zero-padding: padLeft("5", '0', 2) gives "05"; as above, inner spaces are replaced
     * too.
     */
    public static String padLeft(String input, Character sign, int len) {
        return String.format("%" + len + "s", input).replace(' ', sign);
    }

    public static String centerString(int width, String s) {
        // Right-aligns s in a field of len + (width - len) / 2 and then left-aligns the result in
        // width, so an odd leftover goes to the right: width 35 and "TOTAL" give 15 spaces, TOTAL,
        // then 15 spaces.
        return String.format("%-" + width + "s", String.format("%" + (s.length() + (width - s.length()) / 2) + "s", s));
    }

    public static String centerString(int width, String s, Character signMatch) {
        // Same centring, with every space then swapped for signMatch: (15, "TOTAL", '-') gives
        // "-----TOTAL-----".
        return String.format("%-" + width + "s", String.format("%" + (s.length() + (width - s.length()) / 2) + "s", s)).replace(' ', signMatch);
    }

    /**
     * Word-wraps each column to its own width with WordUtils.wrap and emits numQuantity rows,
     * taking the i-th wrapped piece of each column or blanks when a column has run out. Quantity,
     * name and price are left-aligned and the total is right-aligned, and every row ends in "\n".
     */
    public static String getLineItemTicket(int numQuantity, int sizeQuantity, String quantity, int sizeName, String name, int sizePrice, String price, int sizeTotal, String total) {
        String blankSpace = " ";
        String returnedString = "";
        // A value longer than its column gets a space after each '.' so the wrap can break at the
        // decimal point: "1250.50" in a 6-wide column becomes the rows "1250." and "50".
        String[] arrayQuantity = WordUtils.wrap(quantity.length() > sizeQuantity ? quantity.replace(".", ". ") : quantity, sizeQuantity).split(System.lineSeparator());
        String[] arrayName = WordUtils.wrap(name, sizeName).split(System.lineSeparator());
        String[] arrayPrice = WordUtils.wrap(price.length() > sizePrice ? price.replace(".", ". ") : price, sizePrice).split(System.lineSeparator());
        String[] arrayTotal = WordUtils.wrap(total.length() > sizeTotal ? total.replace(".", ". ") : total, sizeTotal).split(System.lineSeparator());
        for (int i = 0; i < numQuantity; i++) {
            returnedString += ((arrayQuantity.length > i) ? padRight(arrayQuantity[i], sizeQuantity)
                    : padRight("", sizeQuantity)) + blankSpace + ((arrayName.length > i) ? padRight(arrayName[i], sizeName)
                    : padRight("", sizeName)) + blankSpace + ((arrayPrice.length > i) ? padRight(arrayPrice[i], sizePrice)
                    : padRight("", sizePrice)) + blankSpace + ((arrayTotal.length > i) ? padLeft(arrayTotal[i], sizeTotal)
                    : padRight("", sizeTotal)) + "\n";
        }
        return returnedString;
    }

    public String getLineItemTicket(int quantity, String content) {
        String returnedString = "";
        // The wrap inserts System.lineSeparator(), which is also the split token, so each wrapped
        // line is recovered and re-joined with "\n". A single word longer than the width is left
        // unbroken.
        String[] arrayContent = WordUtils.wrap(content, quantity).split(System.lineSeparator());
        for (String item : arrayContent) {
            returnedString += item + "\n";
        }
        return returnedString;
    }

    /**
     * Behaves exactly like the two-argument getLineItemTicket: the result always ends in "\n",
     * which matters when it is centred afterwards.
     */
    public String getLineTicket(int quantity, String content) {
        String returnedString = "";
        String[] arrayContent = WordUtils.wrap(content, quantity).split(System.lineSeparator());
        for (String item : arrayContent) {
            returnedString += item + "\n";
        }
        return returnedString;
    }

    /**
     * Shortens a line to size - 3 characters plus "...": size 10 turns "abcdefghijkl" into
     * "abcdefg...". size must be at least 3 whenever the line is longer than size.
     */
    String ellipsize(String line, int size) {
        if (line == null || line.length() <= size || line.length() < 3)
            return line;
        return line.substring(0, size - 3).concat("...");
    }

    /**
     * Nothing is removed; a space is inserted at position size and the remainder is trimmed, so
     * with size 16, "ExtraLongProductName" becomes "ExtraLongProduct Name" and a later wrap can
     * break it there.
     */
    String ellipsizeSepare(final String line, int size) {
        if (line == null || line.length() <= size || line.length() < 3) {
            return line;
        } else {
            return line.substring(0, size) +
                    " " + line.substring(size, line.length()).trim();
        }
    }

    private String convertIntoWords(Double number2, String language, String country) {
        // The words follow the device's default locale; the language and country arguments are not
        // consulted.
        Locale locale = Locale.getDefault();
        RuleBasedNumberFormat nf = new RuleBasedNumberFormat(locale, RuleBasedNumberFormat.SPELLOUT);
        String numberToWords = nf.format(number2);
        return numberToWords;
    }

    /**
     * Returns the dated ticket folder, or null when external storage is not mounted or the folder
     * can neither be created nor found. At or above the API level stored in resources the root is
     * the public Documents directory, and below it the storage root is used.
     */
    public static File getPath(String nameFile, String subpath, Context context) {
        File file = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String root = null;
            if (Build.VERSION.SDK_INT >= context.getResources().getInteger(R.integer.android11_api_level_30)) {
                root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
            } else {
                root = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
            file = new File(root, nameFile + subpath);
            // mkdirs returns false both on failure and when the folder already exists, so the
            // exists check separates the two and an existing folder is still returned.
            if (!file.mkdirs()) {
                if (!file.exists()) {
                    return null;
                }
            }
        }
        return file;
    }

    /**
     * Looks up a payment identifier by position; an index out of range is printed and an empty
     * string is returned.
     */
    public String getIdentifier(Context context, int id) {
        String listResult = "";
        final String list[] = context.getResources().getStringArray(R.array.list_payment_list_sales_identifier);
        try {
            listResult = list[id];
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return listResult;
    }
    /**
     * At or above the API level held in resources, every ':' becomes '.', so "12:30" turns into
     * "12.30"; below that level the name is returned as given.
     */
    protected String getFileName(Context context, String name){
        int versionCodeScope = context.getResources().getInteger(R.integer.android11_api_level_30);
        if (Build.VERSION.SDK_INT >= versionCodeScope) {
           return name.replace(":",".");
        }else{
            return name;
        }
    }
    /**
     * Throws IOException whenever getPath returns null; the file itself is not created here.
     */
    public static File createFile(String nameFile, String filename, String extension, String subpath, Context context) throws IOException {
        // filename and extension are joined with no separator between them, so the caller supplies
        // the dot, as createPDF does with ".pdf".
        File file = getPath(nameFile, subpath, context);
        if (file != null) {
            return new File(file, filename + extension);
        }
        throw new IOException("No folder for " + nameFile + subpath);
    }
    /**
     * Chooses the root exactly as getPath does, but without checking that storage is mounted and
     * without adding a subfolder.
     */
    protected String getDirectoryPath(Context context) {
        int versionCodeScope = context.getResources().getInteger(R.integer.android11_api_level_30);
        if (Build.VERSION.SDK_INT >= versionCodeScope) {
             return   Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();

        }else{
           return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
    }
}
