/*
 * Background thread that sends the demo start date to DemoManager.demoUrl and stores the integer
 * the server returns in DemoManager.usageCount. Any failure, such as a non-200 response or a body
 * that is not a number, is printed and leaves usageCount unchanged. The stream and connection are
 * closed in finally.
 */
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

final class ScoreFetchThread extends Thread {

    static HttpConnection connection;
    static InputStream inputStream;
    Calendar calendar;

    public ScoreFetchThread() {
    }

    public final void run() {
       try {
           calendar = Calendar.getInstance();

           // storedText holds a millisecond timestamp. Calendar.MONTH counts from 0, hence the +
           // 1, and the date is sent unpadded as month/day/year: day 5 of month index 2 gives
           // "3/5/" followed by the year.
           calendar.setTime(new Date(Long.parseLong(DemoManager.storedText)));
           int day = calendar.get(Calendar.DAY_OF_MONTH);
           int month = calendar.get(Calendar.MONTH) + 1;
           int year = calendar.get(Calendar.YEAR);

           String startDate = "" + month + "/" + day + "/" + year;

           String s = DemoManager.demoUrl;
           connection = (HttpConnection) Connector.open(s + "?startTime=" + startDate);

           inputStream = connection.openInputStream();

           connection.getType();
           int length = (int) connection.getLength();
           int responseCode = connection.getResponseCode();

           if (responseCode != 200) {
               throw new Exception("Cannot connect ... " + responseCode);
           }

           String rawData = "";
           // A known content length caps the read at that many bytes; otherwise it reads to the
           // end of the stream, turning each byte into one char.
           if (length > 0) {
               int c;
               int remaining = length;
               while (remaining > 0 && (c = inputStream.read()) != -1) {
                   rawData += (char) c;
                   remaining--;
               }
           } else {
               int c;
               while ((c = inputStream.read()) != -1) {
                   rawData += (char) c;
               }
           }

           DemoManager.usageCount = Integer.parseInt(rawData);

       } catch (Exception ex2) {
           System.out.println("Error in DemoConnect.run() =  " + ex2);
       } finally {
           try {
           if (inputStream != null) {
                   inputStream.close();
                   inputStream = null;
           }
           if (connection != null) {
                   connection.close();
                   connection = null;
                   
               }
           } catch (Exception ex1) {
           }
       }
    }
}
