/*
 * Reads an action CSV file into an ActionModel. The header line is skipped, each middle line
 * becomes an ActionItemModel, and the final line is split into ActionIntroModel entries. parseCsv
 * drives the read with one line of lookahead and hands lines to parseActionItem or
 * parseActionIntros, which delegates each cell to parseActionIntro. Bad input generally yields
 * null rather than an exception.
 */
package com.hp.run.activity.dao;

import com.hp.run.activity.dao.model.ActionIntroModel;
import com.hp.run.activity.dao.model.ActionItemModel;
import com.hp.run.activity.dao.model.ActionModel;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class CsvParser {

    /**
     * Returns null for an empty path, a missing file or any read error. For example, lines header,
     * A, B, L give actions A and B and intros from L. A file with only a header returns an empty
     * ActionModel, and one with a single data line has no actions, only intros.
     */
    public static ActionModel parseCsv(String csvPath){

        ActionModel ret = null;

        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try
        {
            if (StringUtil.isEmpty(csvPath)) {
                return ret;
            }

            File _file = new File(csvPath);
            if (!_file.exists()) {
                return ret;
            }

            fis = new FileInputStream(_file);
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);
            boolean isFirstLine = true;
            String lineCurrent = null;
            String lineNext = null;
            ret = new ActionModel();
            // Header line is skipped; the last line holds the action intros
            while (true)
            {
                // The first pass discards the header and primes lineCurrent with the first data
                // line.
                if (isFirstLine) {
                    isFirstLine = false;
                    br.readLine();
                    lineCurrent = br.readLine();
                }else{
                    if (lineCurrent == null) {
                        break;
                    }
                    // A line is known to be the last only when the read after it returns null, so
                    // each line is held until the next one is read.
                    lineNext = br.readLine();
                    if (lineNext == null) {
                        ArrayList<ActionIntroModel> actionIntroModels = parseActionIntros(lineCurrent);
                        ret.setmActionIntros(actionIntroModels);
                        break;
                    }
                    ActionItemModel ai = parseActionItem(lineCurrent);
                    ret.addAction(ai);
                    lineCurrent = lineNext;
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
            // Any exception discards the partially built model, so callers see null instead of a
            // partial result.
            ret = null;
        }
        finally{
            // Each stream is closed in its own try, so a failure closing one still lets the others
            // close.
            if (br != null) {
                try{
                    br.close();
                }catch (Exception e)
                {
                    ExceptionHandler.onException(e);
                }
            }

            if (isr != null) {
                try{
                    isr.close();
                }catch (Exception e)
                {
                    ExceptionHandler.onException(e);
                }
            }

            if (fis != null) {
                try{
                    fis.close();
                }catch (Exception e)
                {
                    ExceptionHandler.onException(e);
                }
            }
        }
        return ret;
    }

    /**
     * Action Description format sample :
     * 开合跳,C01V02_alpha,C01Through.gif,00:15:00,勾脚尖向下慢拉伸八个八拍,重复2组
     *          *   名称	    音频文件    图片文件	时长	            描述文字	   重复次数
     */
    public static ActionItemModel parseActionItem(String csvStr) {

        // Fields are taken in the fixed order name, audio key, gif key, duration, description and
        // times. Any column missing at the end stays null.
        ActionItemModel ret = new ActionItemModel();
        int index = 0;
        try
        {
            if (StringUtil.isEmpty(csvStr)) {
                return null;
            }
            // Plain comma split with no quoting, so a comma inside a field shifts later columns.
            // split also drops trailing empty fields, so "a,b,,," gives only name and audio key.
            String[] split = csvStr.split(",");
            String name = null;
            String audioKey = null;
            String gifKey = null;
            String duration = null;
            String description = null;
            String times = null;
            // A line of only commas splits into an empty array, which makes the result null.
            if ((split != null)&&(split.length > 0)) {
                if (index < split.length) {
                    name = split[index++];
                }
                ret.setmName(name);

                if (index < split.length) {
                    audioKey = split[index++];
                }
                ret.setmAudioKey(audioKey);

                if (index < split.length) {
                    gifKey = split[index++];
                }
                ret.setmGifKey(gifKey);

                if (index < split.length) {
                    duration = split[index++];
                }
                ret.setmDuration(duration);

                if (index < split.length) {
                    description = split[index++];
                }
                ret.setmDescription(description);

                if (index < split.length) {
                    times = split[index++];
                }
                ret.setmTimes(times);

            }else{
                ret = null;
            }
        }catch (Exception e)
        {
            ExceptionHandler.onException(e);
            ret = null;
        }

        return ret;
    }

    /**
     * Splits the intro line on commas and parses each cell. A null or empty line returns null,
     * while unparseable cells are simply left out.
     */
    public static ArrayList<ActionIntroModel> parseActionIntros(String csvStr) {

        ArrayList<ActionIntroModel> ret = new ArrayList<ActionIntroModel>();
        try {
            if (StringUtil.isEmpty(csvStr)) {
                return null;
            }
            String[] split = csvStr.split(",");
            if ((split != null)&&(split.length > 0)) {
                for (int i = 0; i < split.length; i ++) {
                    ActionIntroModel ai = parseActionIntro(split[i]);
                    // parseActionIntro returns null for empty cells, so those are skipped rather
                    // than added.
                    if (ai != null) {
                        ret.add(ai);
                    }
                }
            }else{
                ret = null;
            }
        }catch (Exception e)
        {
            e.printStackTrace();
            ret = null;
        }
        return ret;
    }

    public static ActionIntroModel parseActionIntro(String csvStr) {
        ActionIntroModel ai = null;
        int index = 0;
        try
        {
            if (StringUtil.isEmpty(csvStr)) {
                return ai;
            }
            // Each cell is "description_times". For example, "stretch_2" gives description
            // "stretch" and times "2". A cell with no underscore leaves times null, and parts
            // after the second are ignored.
            String[] split = csvStr.split("_");
            String times = null;
            String description = null;
            if ((split != null)&&(split.length > 0)) {
                ai = new ActionIntroModel();

                if (index < split.length) {
                    description = split[index++];
                }
                ai.setmBriefDescription(description);

                if (index < split.length) {
                    times = split[index++];
                }
                ai.setmTimes(times);

            }
        }catch (Exception e)
        {
            e.printStackTrace();
            ai = null;
        }
        return ai;
    }
}
