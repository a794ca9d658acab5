/*
 * Looks up English words in dictionary resource files bundled with the app and, on request, over
 * HTTP. The constructor builds the search form and the about screen. On its first run, startApp
 * fetches an ad line and then shows a three-entry menu list that leads to them. Each edit of the
 * search field, and the Find command, picks a resource file from the word's first one or two
 * letters, decodes it from UTF-8 and searches it for a digit-encoded headword. The online command
 * fetches a meaning on a separate thread and, like startApp, rewrites the shared ad link and ad
 * text.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class dict extends MIDlet implements CommandListener,ItemCommandListener,ItemStateListener
{

    private Display display;
    private Command CMD_GO;
    private Form fmMain,AboutForm;
    private StringItem siMatch;
    private TextField tfFind;
    private Command cmFind,cmBack,cmOnlineFind;
    private Command cmExit;
    /**
     * Base lookup address; the searched word is appended to it, and startApp replaces it with the
     * Dict-URL property when that property is set.
     */
    private String url="http://sampledev.example/dict?word=";
    /**
     * Target of the hyperlink's Go command; it is replaced by the link each successful server
     * response carries.
     */
    private String adurl="http://sampledev.example";
    private List mainList;
    /**
     * Makes startApp do its network fetch and list setup only once, since startApp can run again
     * after the app is paused.
     */
    private boolean firstTime;
    private StringItem siAd;
     StringItem siAdUrl=new StringItem(null,adurl,Item.HYPERLINK);

  public dict()
    {
        try
        {
            display = Display.getDisplay(this);
            
            siMatch = new StringItem(null,"Please enter word to search.");
            siAd = new StringItem(null,"\n");

            tfFind = new TextField("Find","",50,TextField.ANY);
            tfFind.setDefaultCommand(cmFind);
            
            cmFind=new Command("Find",Command.SCREEN, 1);
            cmOnlineFind=new Command("Sample Dev",Command.SCREEN, 2);
            cmBack=new Command("Back",Command.BACK, 3);

            CMD_GO = new Command("Go", Command.ITEM, 1);
        // The hyperlink item opens adurl through the Go command, which is handled by
        // commandAction(Command, Item).
        siAdUrl.setText(adurl);
         siAdUrl.setDefaultCommand(CMD_GO);
        siAdUrl.setItemCommandListener(this);
            AboutForm = new Form("About us");
            AboutForm.append("Sample Dev Studio\nFor More Applications Visit sampledev.example\nFor Lates Updates Join:\nfacebook.com/SampleDevStudio\n\nGive us your valuable feedback" +
                    " \nPlease email us at: feedback@sampledev.example");
            AboutForm.addCommand(cmBack);
            AboutForm.setCommandListener(this);
            
            fmMain = new Form("English To Urdu");
            fmMain.addCommand(cmFind);
            fmMain.addCommand(cmBack);
            fmMain.addCommand(cmOnlineFind);
            fmMain.append(tfFind);
            fmMain.append(siMatch);
            fmMain.append(siAd);
             fmMain.append(siAdUrl);

            fmMain.setCommandListener(this);
            // Registering the item listener makes the search run again on every change to the text
            // field.
            fmMain.setItemStateListener(this);
        }
        catch(Exception e)
        {
        }
        firstTime = true;
    }
    
     public void itemStateChanged(Item item) {
       char[] chr = new char[tfFind.size()];
        tfFind.getChars(chr);
        // Only the first size() characters are used, so the array length and the field length
        // match.
        String word = new String(chr, 0, tfFind.size());
        String str="";
         try
        {
          word=word.toLowerCase();
          word=word.trim();
          
          if(word.length()>0)
         {
             // dictionary files are split by the first one or two letters of the word
             String ResFile="";
             // Example: "hello" gives "he.res" and "h" gives "h.res"; readDictFile then reads it
             // from the dictFiles folder.
             if(word.length()==1)
             {
                 char firstLetter=word.charAt(0);
                 ResFile=firstLetter+".res";
             }
             else
             {
                 char firstLetter=word.charAt(0);
                 char secondLetter=word.charAt(1);
                 ResFile=firstLetter+""+secondLetter+".res";
             }
            // readDictFile never returns null. A missing or empty file gives "Not Found", and
            // searchword then reports no match.
            if ((str = readDictFile(ResFile)) != null)
           {
                str=searchword(str,word);
               siMatch.setText(str);
           }
         }
          else
         {
             siMatch.setText("Please enter word to search.\n");
         }
        }
        catch(Exception e)
        {

        }
}
    public void startApp()
    {

    if(firstTime)
    {

         try
      {
      // The application property, when present, takes the place of the default lookup URL.
      String dictUrl=getAppProperty("Dict-URL");
      if(dictUrl!=null)
      {
          url=dictUrl;
      }
      String str=processRequest(url);
       // The reply uses the same "~~link~~~text" layout as an online lookup, and any text before
       // "~~" is ignored here. A reply without "~~" leaves the ad items unchanged.
       int postilt=str.indexOf("~~");
       if(postilt>-1)
       {
           int posadtext=str.indexOf("~~~");
          String adurltodisplay= str.substring(postilt+2, posadtext);
           String adtext= str.substring(posadtext+3);
           siAdUrl.setText(adurltodisplay);
            adurl=adurltodisplay;

           siMatch.setText("Please type word to search.\n");
           siAd.setText("\n"+adtext+"\n");
       }
        }
         catch(Exception e)
      {
      }

     Image[] imageArray=null;
     try
     {
     Image icon = Image.createImage("arrow.png");
     // All three menu entries use the same icon. If the image cannot be loaded, imageArray stays
     // null and the list is built without icons.
     imageArray=new Image[]{icon,icon,icon};
     }
     catch (IOException err) { }
    try
    {
    String[] stringArray = {"Dictionary","About us","Close"};
    mainList = new List("English To Urdu", List.IMPLICIT, stringArray, imageArray);
    mainList.setCommandListener(this);
    display.setCurrent(mainList);
    // firstTime is cleared only after the list is shown, so an exception before this point makes
    // the next startApp try again.
    firstTime=false;
    }
    catch (Exception err) { }
    }   
    }

    public void pauseApp()
    {
    }

    public void destroyApp(boolean unconditional)
    {
    }

    public void commandAction(Command c, Displayable d)
    {
    if (d.equals(mainList))
    {
    // An IMPLICIT list sends SELECT_COMMAND when an entry is chosen. The index matches the order
    // in stringArray.
    if (c == List.SELECT_COMMAND && d.equals(mainList))
    {
    switch (((List)d).getSelectedIndex())
    {
    case 0: // Dictionary
    display.setCurrent(fmMain);
    break;
    case 1: // About Us
    display.setCurrent(AboutForm);
    break;
    case 2: // Exit
    destroyApp(false);
    notifyDestroyed();
    break;
    default :
    break;
    }
    }
    }
    else if(c==cmFind)
    {

        // The same search steps as in itemStateChanged, run on demand. The only difference is the
        // prompt shown for an empty word.
        char[] chr = new char[tfFind.size()];
        tfFind.getChars(chr);
        String word = new String(chr, 0, tfFind.size());
        String str="";
        try
        {
          word=word.toLowerCase();
          word=word.trim();
          
          if(word.length()>0)
         {
             String ResFile="";
             if(word.length()==1)
             {
                 char firstLetter=word.charAt(0);
                 ResFile=firstLetter+".res";
             }
             else
             {
                 char firstLetter=word.charAt(0);
                 char secondLetter=word.charAt(1);
                 ResFile=firstLetter+""+secondLetter+".res";
             }
            if ((str = readDictFile(ResFile)) != null)
           {
                str=searchword(str,word);
               siMatch.setText(str);
           }
         }
          else
         {
             siMatch.setText("Please type word to search.\n");
         }
        }
        catch(Exception e)
        {

        }
    }
    else if(c==cmOnlineFind)
    {
        siMatch.setText("Loading...Please wait! \n");
        // The request runs on its own thread, so the form can paint and take the phone's prompts.
        new Thread()
        {
        public void run()
        {
        String str="";
        String wordtosearch="";
        String urlin="";
        try
      {
        char[] chr = new char[tfFind.size()];
        tfFind.getChars(chr);
        wordtosearch = new String(chr, 0, tfFind.size());
         // Spaces in the word are sent as '~'. Example: "ice cream" is appended as "ice~cream".
         urlin=url+wordtosearch.replace(' ', '~');
        str=processRequest(urlin);
        
        
      }
      catch(Exception e)
      {

      }
       
       
      // str stays "" when processRequest throws, for example when the connection cannot be opened.
      // The non-200 and read-failure messages come back as text and fall through to the "~~"
      // check.
      if(str.equals(""))
      {
       siMatch.setText("Internet connection not available.\n");
      }
     else
      {
      // response format: meaning~~adurl~~~adtext
      int postilt=str.indexOf("~~");
       if(postilt>-1)
       {
           // Example: "pani~~link~~~text" gives postilt 4 and posadtext 10. The meaning is then
           // "pani", the ad link is substring(6,10), which is "link", and the ad text is "text".
           String meanresult= str.substring(0,postilt);
           int posadtext=str.indexOf("~~~");
          String adurltodisplay= str.substring(postilt+2, posadtext);
           String adtext= str.substring(posadtext+3);
           siAdUrl.setText(adurltodisplay);
            adurl=adurltodisplay;

           siMatch.setText(wordtosearch+":\n"+meanresult);
           siAd.setText("\n"+adtext+"\n");


       }
       else
       {
           siMatch.setText("Error in result.\n");
           
       }
      }
        }
        }.start();
       
    }
    else if (c == cmExit)
    {
    destroyApp(false);
    notifyDestroyed();
    }

    else if (c == cmBack)
    {
    display.setCurrent(mainList);
    }
    }


    /**
     * Returns the response body decoded from UTF-8. A non-200 status or a failure while reading
     * returns a fixed message instead, while failures in opening the connection or getting the
     * status are thrown to the caller. The finally block closes the connection on every path.
     */
    private String processRequest(String urlin) throws IOException
{
HttpConnection http = null;
StringBuffer sb=new StringBuffer(256);
try
{
 

      http = (HttpConnection)Connector.open(urlin);
      http.setRequestMethod(HttpConnection.GET);
        if (http.getResponseCode() != HttpConnection.HTTP_OK)
        {
            if (http != null)
            {
                http.close();
            }
            return "Internet connection not available.";
        }
        try
      { 
      int surrogatePair[] = new int[2];
      InputStream is = http.openInputStream();
      int val = 0;
      int unicharCount = 0;
  
      while ((val = dict.readNextCharFromStreamUTF8(is)) != -1)
      {
      unicharCount++;
      if (val <= 0xFFFF)
      {
      // A leading byte-order mark is skipped only when it is the very first decoded character.
      if (unicharCount == 1 && val == 0xFEFF)
      continue;  // UTF-8 encoding may include a "ZERO WIDTH NO-BREAK SPACE"
      sb.append((char)val);
      }
      else
      {
      // Code points above 0xFFFF do not fit in one Java char, so they are appended as a UTF-16
      // high and low surrogate.
      dict.supplementCodePointToSurrogatePair(val, surrogatePair);
      sb.append((char)surrogatePair[0]);
      sb.append((char)surrogatePair[1]);
      }
      }
      is.close();
      }
      catch (Exception e)
      {
       return "Problem in Internet connection.";
      }
}
finally
{
if (http != null)
http.close();
}
return new String(sb);
}

private String readDictFile(String filename)
{
try
{

    // A missing resource makes getResourceAsStream yield null. The decoder then returns -1 at
    // once, so the string is empty and "Not Found" is returned.
    String str=readUnicodeFileUTF8("dictFiles/"+filename);
  if (str.length() > 0)
         {
     return str;
        }
      else
      {
        return "Not Found";
      }
    }
  catch (Exception e)
  {
        return "Not Found";
  }
}


private String readUnicodeFileUTF8(String filename)
{
    StringBuffer sb=new StringBuffer(256);
try
{

      int surrogatePair[] = new int[2];
      // The decoding loop is the same one used in processRequest, but it reads from a bundled
      // resource.
      InputStream is = getClass().getResourceAsStream(filename);
      int val = 0;
      int unicharCount = 0;
  
      while ((val = dict.readNextCharFromStreamUTF8(is)) != -1)
      {
      unicharCount++;
      if (val <= 0xFFFF)
      {
      if (unicharCount == 1 && val == 0xFEFF)
      continue;  // UTF-8 encoding may include a "ZERO WIDTH NO-BREAK SPACE"
      sb.append((char)val);
      }
      else
      {
      dict.supplementCodePointToSurrogatePair(val, surrogatePair);
      sb.append((char)surrogatePair[0]);
      sb.append((char)surrogatePair[1]);
      }
      }
      is.close();
      }
      catch (Exception e)
      {
      }
      return new String(sb);
}

// read a code point from a UTF-8 InputStream
// returns Unicode if OK or -1 on eof
private static int readNextCharFromStreamUTF8(InputStream is)
{
if (is == null)
return -1;
int c = -1;
boolean complete = false;
// collect additional bytes until we get context-dependent high bits 10
// meaning we are in the middle of collecting the originally chosen value
try
{
int expecting = 0;
int composedVal = 0;
int byteVal;
while (!complete && (byteVal = is.read()) != -1)
{
// A continuation byte (10xxxxxx) adds its six payload bits at the next lower six-bit slot.
// Example: 0xC3 0xA9 gives (3<<6) | 41 = 233, which is 'é'.
if (expecting > 0 && (byteVal & 0xC0) == 0x80)
{
expecting--;
composedVal |= (byteVal & 63) << (6 * expecting);
if (expecting == 0)
{
c = composedVal;
complete = true;
}
}
else
{
// Any non-continuation byte starts a new character and drops a partly collected one. A stray
// continuation byte, or a lead byte that matches no branch, is skipped without producing a value.
composedVal = 0;
expecting = 0;
if ((byteVal & 0x80) == 0)
{
// 0x00 to 0x7F [0 to 127]
c = byteVal;
complete = true;
}
else if ((byteVal & 0xE0) == 0xC0)
{
// 0x80 to 0x7FF [128 to 2047]
expecting = 1;
composedVal = (byteVal & 31) << 6;
}
else if ((byteVal & 0xF0) == 0xE0)
{
// 0x800 to 0xFFFF [2048 to 65535]
expecting = 2;
composedVal = (byteVal & 15) << 12;
}
else if ((byteVal & 0xF8) == 0xF0)
{
// 0x10000 to 0x10FFFF [65536 to 1114111]
expecting = 3;
composedVal = (byteVal & 7) << 18;
}
}
}
}
catch (Exception e)
{
System.out.println(e.toString());
}
// c stays -1 when the stream ends mid-sequence, and callers treat that as end of input.
return c;
}


private static void supplementCodePointToSurrogatePair(int codePoint, int[] surrogatePair)
{
// Subtracting one from the plane number gives the four high bits of the offset above 0x10000.
// Example: 0x1F600 gives high4 0, mid6 61 and low10 0x200, so the pair is 0xD83D and 0xDE00.
int high4 = ((codePoint >> 16) & 31) - 1;
int mid6 = (codePoint >> 10) & 63;
int low10 = codePoint & 1023;
int highSurrogate = 0xD800 | (high4 << 6) | mid6;
int lowSurrogate = 0xDC00 | low10;
surrogatePair[0] = highSurrogate;
surrogatePair[1] = lowSurrogate;
}



private String searchword(String original,String Search)
   {
       String result="";
       String showword="";
      // Words of two or more letters are encoded to match how headwords are stored in the files,
      // while a single letter is searched as typed. Example: "name" becomes "5136".
      if(Search.length()>1)
      {
        Search=cryptmm(Search);
      }
       // This is a plain substring search, so the first entry that contains the encoded text
       // anywhere in the file is returned.
       int index=original.indexOf(Search);
       if(index>=0)
       {
           // entries end with '~'; '<' marks line breaks
           int indexofn=original.indexOf("~",index);
           if(indexofn>=0)
           {
               // The entry runs from the match up to the next '~'. The headword is the part before
               // ':', decoded back to letters, and the rest keeps its leading ':'. Example:
               // "5136:x<y" is shown as "name :x", then "y" on the next line.
               result=original.substring(index, indexofn);
               int indexofcol=result.indexOf(":");
               if(indexofcol<0)
               {
                   return "Not Found! Write Complete Word";
               }
               showword=uncryptmm(result.substring(0,indexofcol));
               result=result.substring(indexofcol, result.length());
               result=result.replace('<', '\n');

               return showword+" "+result;
           }
           else
           {
               return "Not Found! Write Complete Word";
           }
       }
       else
       {
           return "Not Found! Write Complete Word";
       }
   }

    /**
     * Swaps nine letters for the digits 1 to 9. uncryptmm applies the reverse mapping, which
     * restores any of these digits to letters.
     */
    private String cryptmm(String str)
    {
        String s;
        s=str;
        s=s.replace('a', '1');
        s=s.replace('c', '2');
        s=s.replace('m', '3');
        s=s.replace('y', '4');
        s=s.replace('n', '5');
        s=s.replace('e', '6');
        s=s.replace('i', '7');
        s=s.replace('o', '8');
        s=s.replace('p', '9');
        return s;
    }

   private String uncryptmm(String str)
    {
        String s;
        s=str;
        s=s.replace('1','a');
        s=s.replace('2','c');
        s=s.replace('3','m');
        s=s.replace('4','y');
        s=s.replace('5','n');
        s=s.replace('6','e');
        s=s.replace('7','i');
        s=s.replace('8','o');
        s=s.replace('9','p');

        return s;
    }

    public void commandAction(Command c, Item item) {
      if(  c == CMD_GO)
  {
  try {
      // Asks the platform to open the current ad link; adurl may have been replaced by a server
      // response.
      platformRequest(adurl);
  } catch (ConnectionNotFoundException ex) {
      siMatch.setText(ex.getMessage());
  }

     
  } // if CMD_GO
  }
    
}
