/*
 * Turns an SRT or VTT subtitle file into a VTT file in a given directory, keeping the source's
 * base name with a .vtt extension. SRT text is first read through NameUtils.readText with the
 * requested language and then rewritten cue by cue. VTT input is copied unchanged. A single shared
 * instance is handed out by getInstance.
 */
package com.pribenia.cast.utils.metadata;

import com.google.common.io.Files;
import com.pribenia.cast.utils.NameUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;

public class SubtitleConverter {

    private static SubtitleConverter instance = null;


    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static SubtitleConverter getInstance(){
        if(instance  == null)
            instance = new SubtitleConverter();
        return instance;
    }

    public File convert(final File sourceSub, final File subtitleDirectory, final String language) throws IOException {
        final String fileName = sourceSub.getName();
        // The extension is whatever follows the last dot, and the base name is whatever precedes
        // it. So "movie.en.srt" gives the format "srt" and the output file movie.en.vtt in the
        // subtitle directory. Matching is case sensitive, and any format other than "srt" or "vtt"
        // returns null.
        final int posOfDot = fileName.lastIndexOf('.');
        final String fileFormat = fileName.substring(posOfDot + 1);
        final String fullFileName = fileName.substring(0, posOfDot);
        final String subtitleFileName = subtitleDirectory + "/" + fullFileName + ".vtt";

        File subResult = null;
        switch (fileFormat){
            case "srt":
                subResult = convertSrt(sourceSub, subtitleFileName, language);
                break;
            case "vtt":
                subResult = new File(subtitleFileName);
                Files.copy(sourceSub, subResult);
                break;
        }
        return subResult;
    }

    private File convertSrt(final File sourceSub, final String subtitleFileName, final String language) throws IOException {


        BufferedReader br = null;
        BufferedWriter bw = null;
        final File vttSubs = new File(subtitleFileName);

        try {
            String sCurrentLine;
            String text = NameUtils.readText(new FileInputStream(sourceSub), language);
            StringReader reader = new StringReader(text);
            br = new BufferedReader(reader);
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(vttSubs),"UTF-8"));
            bw.write("WEBVTT FILE");
            bw.write('\n');
            bw.write('\n');
            // Each pass expects one SRT block: an index line, a timing line, then text lines up to
            // a blank line.
            while((sCurrentLine = br.readLine()) != null ){
                //write subtitle number
                bw.write(sCurrentLine);
                bw.write('\n');

                //write time
                sCurrentLine = br.readLine();
                // VTT writes milliseconds after a dot, so 00:01:02,500 becomes 00:01:02.500.
                sCurrentLine = sCurrentLine.replaceAll(",", ".");
                bw.write(sCurrentLine);
                bw.write('\n');

                //write text
                StringBuilder sb = new StringBuilder();
                sCurrentLine = br.readLine();
                sb.append(sCurrentLine);
                // Cue text that spans several lines is joined into one line with single spaces.
                while ((sCurrentLine = br.readLine()) != null && !sCurrentLine.equals("")){
                    sb.append(" ");
                    sb.append(sCurrentLine);
                }
                bw.write(sb.toString());
                bw.write('\n');
                bw.write('\n');
            }

        } catch (NullPointerException e){
            //do nothing, we read throught all lines
        } finally {
            if (br != null)br.close();
            if (bw != null) {
                bw.flush();
                bw.close();
            }
        }
        return vttSubs;
    }
}
