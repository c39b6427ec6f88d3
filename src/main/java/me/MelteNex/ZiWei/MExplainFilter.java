/*
 * Collects explanation lines into three groups: neutral, good and bad. Each line is dropped or
 * kept according to a flag in a private copy of the settings, and an optional marker symbol is
 * prepended. MergeExplain then joins the lines in the order neutral, good, bad, ending each line
 * with a newline. Init copies the settings that the Add methods test, and Clear empties the groups
 * without touching those settings.
 */
package me.MelteNex.ZiWei;

import java.util.ArrayList;

//分类提取有用的解析
public class MExplainFilter {
    private TSetZiWei m_set= new TSetZiWei();

    private ArrayList<String> m_strNeutral=new ArrayList<String>();
    private ArrayList<String> m_strGood=new ArrayList<String>();
    private ArrayList<String> m_strBad=new ArrayList<String>();

    public void Init(TSetZiWei tSetZiWei){
        // This copies the settings into m_set, so later changes to the caller's object do not
        // affect filtering.
        m_set.CopyData(tSetZiWei);
    }

    public void Clear(){
        m_strNeutral.clear();
        m_strGood.clear();
        m_strBad.clear();
    }

    public void AddNeutral(String str){
        if(!m_set.bExplain_Neutral) return;
        String sTmp="";
        if(m_set.bPreSymbol) sTmp+="●";
        sTmp+=str;
        m_strNeutral.add(sTmp);
    }

    public void AddGood(String str){
        if(!m_set.bExplain_Good) return;
        String sTmp="";
        if(m_set.bPreSymbol) sTmp+="★";
        sTmp+=str;
        m_strGood.add(sTmp);
    }

    public void AddBad(String str){
        if(!m_set.bExplain_Bad) return;
        String sTmp="";
        if(m_set.bPreSymbol) sTmp+="☆";
        sTmp+=str;
        m_strBad.add(sTmp);
    }

    /**
     * Returns an empty string when no lines were kept.
     */
    public String MergeExplain(){
        String sRet="";
        int i;
        for(i=0;i<m_strNeutral.size();i++){
            sRet+=m_strNeutral.get(i);
            sRet+="\n";
        }
        for(i=0;i<m_strGood.size();i++){
            sRet+=m_strGood.get(i);
            sRet+="\n";
        }
        for(i=0;i<m_strBad.size();i++){
            sRet+=m_strBad.get(i);
            sRet+="\n";
        }
        return sRet;
    }

    public void AddString(String str,int type){
        switch (type){
            case 0:
                AddNeutral(str);
                break;
            case 1:
                AddGood(str);
                break;
            // Type 0 is neutral and 1 is good. Any other value, including 2, falls through to bad.
            default:
            case 2:
                AddBad(str);
                break;
        }
    }
}
