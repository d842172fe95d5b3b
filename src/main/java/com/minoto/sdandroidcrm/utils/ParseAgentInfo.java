/*
 * Reads an XML stream with a pull parser and builds one AgentInfo from it: an AgentInfo start tag
 * creates the object, and later AgentName, AgentTel and CardPrice tags fill its fields with their
 * text. Tag names match case-insensitively, and null is returned if no AgentInfo tag appears
 * before the document ends.
 */
package com.minoto.sdandroidcrm.utils;

import android.util.Xml;

import com.minoto.sdandroidcrm.domain.AgentInfo;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ParseAgentInfo {
    /**
     * 解析AgentInfo XML
     * @throws XmlPullParserException
     * @throws IOException
     */
    public static AgentInfo parserAgentInfo(InputStream xml) throws XmlPullParserException, IOException {
        AgentInfo CurrentinfoAgent = null;
        XmlPullParser pullParser = Xml.newPullParser();//获取pull解析器

        pullParser.setInput(xml, "utf-8");
        int eventType = pullParser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("AgentInfo".equalsIgnoreCase(pullParser.getName())) {
                        // A second AgentInfo element replaces the object, so only the last one is
                        // returned, holding just the fields read after it.
                        CurrentinfoAgent = new AgentInfo();
                    }

                    if ("AgentName".equalsIgnoreCase(pullParser.getName())) {
                        //调用parser的NextText()来获得这个节点的内容;
                        String AgentName = pullParser.nextText();
                        // Assumes an AgentInfo tag came earlier; a field tag before it would hit a
                        // null object.
                        CurrentinfoAgent.setAgentName(AgentName);
                    }
                    if ("AgentTel".equalsIgnoreCase(pullParser.getName())) {
                        // nextText moves the parser to this element's end tag, and the next() at
                        // the bottom of the loop steps past it.
                        String AgentTel = pullParser.nextText();
                        CurrentinfoAgent.setAgentTel(AgentTel);
                    }
                    if ("CardPrice".equalsIgnoreCase(pullParser.getName())) {
                        String CardPrice = pullParser.nextText();
                        CurrentinfoAgent.setCardPrice(CardPrice);
                    }
                    break;
                default:
                    break;
            }
            //如果xml没有结束，则导航到下一个节点
            eventType = pullParser.next();
        }
        return CurrentinfoAgent;
    }
}
