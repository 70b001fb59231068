/*
 * Keeps game settings and a five-entry high score table in the record store "recGameSet" as eight
 * string records: level, muted flag ("0" means muted), intro show time, then five name^score
 * entries. loadSettings fills GameView, GameScreens and the table from record IDs 1 to 8.
 * saveSettings rebuilds the store in the same order so the IDs line up on the next load.
 * parseScoreString and drawScoreList handle a separate six-entry list read from a "~~" delimited
 * string.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public final class HighScoreStore {

    // RMS
    static RecordStore recordStore;

    // level, muted flag, intro countdown, then name^score entries
    static String records[] = {"1", "1", "50", "A^60", "B^50","C^40","D^30","E^20"};

    
    // high scores
    static String topNames[] = new String[5];
    static int topScores[] = new int[5];

    // high score parsing
    static String[] playerNames = new String[6];
    /**
     * Filled by parseScoreString; until the first parse the slots are null, and drawScoreList
     * skips them.
     */
    static String[] playerScores = new String[6];

    static void loadSettings() {
        try {
            recordStore = RecordStore.openRecordStore("recGameSet", true);
            // An empty store means a first run: the eight defaults are written so that IDs 1 to 8
            // exist, then entries 3 to 7 are unpacked into the table. The GameView fields are not
            // set on this path.
            if (recordStore.getNumRecords() == 0) {
                for (int i = 0; i < records.length; i++) {
                    String record = records[i];
                    byte[] bytes = record.getBytes();
                    recordStore.addRecord(bytes, 0, bytes.length);
                }
                
                // unpack into generic high scores
                for(int i = 0; i < topNames.length; i++) {
                    // For "A^60", the name is the text before '^' ("A") and the score is the text
                    // after it (60).
                    topNames[i] = records[i+3].substring(0, records[i+3].indexOf('^'));
                    topScores[i] = Integer.parseInt(records[i+3].substring(records[i+3].indexOf('^')+1));
                }
                
            } else {
                byte[] bytes = new byte[1];
                int i = 0;
                for (int j = 1; j <= recordStore.getNumRecords(); j++) {
                    // The buffer only grows and is reused for every record. getRecord returns the
                    // byte count, so a shorter record is read through length i and not the whole
                    // buffer.
                    if (recordStore.getRecordSize(j) > bytes.length) {
                        bytes = new byte[recordStore.getRecordSize(j)];
                    }
                    i = recordStore.getRecord(j, bytes, 0);
                    records[(j - 1)] = new String(bytes, 0, i);
                    if (j == 1) {
                        GameView.level = Integer.parseInt(records[(j - 1)]);
                    } else if (j == 2) {
                        if (records[(j - 1)].equals("0")) {
                            GameView.muted = true;
                        } else {
                            GameView.muted = false;
                        }
                    } else if (j == 3) {
                        GameScreens.IntroShowTime = Integer.parseInt(records[(j - 1)]);
                    } else if ((j >= 4) && (j <= 8)) {
                        
                        topNames[(j - 4)] =  records[(j - 1)].substring(0, records[(j - 1)].indexOf('^'));
                        topScores[(j - 4)] = Integer.parseInt(records[(j - 1)].substring(records[(j - 1)].indexOf('^')+1));
                    }
                }
            }
            recordStore.closeRecordStore();
        } catch (Exception e) {
            try {
                // recordStore may be null if opening failed; the exception that follows is
                // swallowed by the inner catch.
                recordStore.closeRecordStore();
            } catch (Exception e2) {
            }
        }
    }

    static void saveSettings() {
        try {
            // listRecordStores returns null when the MIDlet owns no stores, so the delete is tried
            // only when some store exists. The store is recreated so the records get IDs 1 to 8 in
            // the order loadSettings expects.
            if (RecordStore.listRecordStores() != null) {
                RecordStore.deleteRecordStore("recGameSet");
            }
            recordStore = RecordStore.openRecordStore("recGameSet", true);
            for (int i = 0; i < records.length; i++) {
                String record = "";
                if (i == 0) {
                    record = Integer.toString(GameView.level);
                } else if (i == 1) {
                    if (GameView.muted) {
                        record = "0";
                    } else {
                        record = "1";
                    }
                } else if (i == 2) {
                    record = Integer.toString(GameScreens.IntroShowTime);
                    
                }else if ((i >= 3) && (i <= 7)) {
                    record = topNames[(i - 3)] + "^" + topScores[(i - 3)];
                }
                byte[] bytes = record.getBytes();
                recordStore.addRecord(bytes, 0, bytes.length);
            }
            recordStore.closeRecordStore();
        } catch (Exception e) {
            System.out.println("updateRecordStore() error = " + e);
            try {
                recordStore.closeRecordStore();
            } catch (Exception e2) {
            }
        }
    }

    
    /**
     * Inserts a new score into the high score list
     */
    static void insertScore(String name, int score) {
            int index = 0;
            boolean found = false;

            // Finds the first slot whose score the new one meets or beats, so a tie ranks above
            // the existing entry. The search stops at 4, the last slot.
            while(!found && index < 4) {
                if(score >= topScores[index]) {
                    found = true;
                } else {
                    index++;
                }
            }
            
            // shift lower scores down
            for(int i = topNames.length-1; i > index; i--) {
                topNames[i] = topNames[i-1];
                topScores[i] = topScores[i-1];
            }
            
            // store the new entry
            topNames[index] = name;
            topScores[index] = score;

            
    }
    
    
    static void drawHighScores(Graphics g) {
        GameView.textRenderer.drawString(g, "NAME", 10, 42, Graphics.BOTTOM | Graphics.VCENTER, true);
        GameView.textRenderer.drawString(g, "SCORE", 75, 42, Graphics.BOTTOM | Graphics.VCENTER, true);

        for(int i = 0; i < topNames.length; i++) {

                // Rows begin at y 58 and step 13 pixels, so the fifth row sits at 58 + 4 * 13 =
                // 110.
                GameView.textRenderer.drawString(g, topNames[i] , 10, 42 + 16 + i * 13, Graphics.BOTTOM | Graphics.VCENTER, true);
                GameView.textRenderer.drawString(g, topScores[i] + "", 75, 42 + 16 + i * 13, Graphics.BOTTOM | Graphics.VCENTER, true);

            }
    }
    
    /**
     * Parses a raw input for a String into the high score local variables
     * @param scores ~~ delimited player tag and their score
     */
    static void parseScoreString(String scores) {
        // de-reference scores
        for(int i = 0; i < playerNames.length; i++) {
                // Slots the string does not fill keep these placeholders.
                playerNames[i] = "empty";
                playerScores[i] = "--";
            }

        scores = scores.trim();
        
        // eliminate empty scores
        if(scores.equals("null~~null")) {
            // do nothing
        } else {
            
            // The last score may end the string without its "~~" delimiter.
            if (!scores.endsWith("~~")) {
                // The trailing "~~" makes every field end in the delimiter, which the loop's
                // indexOf calls rely on.
                scores += "~~";
            }
            int count = 0;
            // parse scores into high score elements
            while(scores.length() > 2 && count < playerNames.length) {
                String tag = scores.substring(0, scores.indexOf('~'));
                playerNames[count] = tag;
                scores = scores.substring(tag.length() + 2, scores.length());
                
                String score = scores.substring(0, scores.indexOf('~'));
                playerScores[count] = score;
                scores = scores.substring(score.length() + 2, scores.length());
                
                count++;

            }
        }
        // Set even when the string held no scores.
        GameScreens.scoreLoaded = true;
    }
    
    public static void drawScoreList(Graphics g) {
        GameView.textRenderer.drawString(g, "NAME", 30, 8, Graphics.BOTTOM | Graphics.VCENTER, true);
        GameView.textRenderer.drawString(g, "SCORE", 90, 8, Graphics.BOTTOM | Graphics.VCENTER, true);
        for (int i = 0; i < 6; i++) {
            if ((playerNames[i] == null) || (playerScores[i] == null)) {
                continue;
            }
            // Limits drawing to the top 128-pixel square, in white; rows fall at y 28 + 15 * i.
            g.setClip(0,0,128,128);
            g.setColor(0xffffff);
            
                GameView.textRenderer.drawString(g, playerNames[i], 30, 20 + 8 + i * 15, Graphics.BOTTOM | Graphics.VCENTER, true);
                GameView.textRenderer.drawString(g, playerScores[i], 90, 20 + 8 + i * 15, Graphics.BOTTOM | Graphics.VCENTER, true);
          
        }
    }
    
}
