/*
 * Builds an add-request XML from a ParamsAdd holding one Client with the apply rule set, feeds
 * that same XML to the response parser, and checks that the first parsed module is a Client still
 * flagged true.
 */
package com.minoto.sdandroidcrm.utils;

import static org.junit.Assert.assertTrue;

import com.minoto.sdandroidcrm.domain.Client;
import com.minoto.sdandroidcrm.domain.ParamsAdd;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The add-request builder and parser of utils/BaseAddXmlUtils read each other's attributes. */
@RunWith(RobolectricTestRunner.class)
public class BaseAddXmlUtilsTest {
	@Test
	public void clientApplyRuleSurvivesBuildAndParse() throws Exception {
		Client client = new Client();
		client.setClient_apply_rule(true);
		ParamsAdd params = new ParamsAdd();
		params.setClient(client);
		String xml = BaseAddXmlUtils.buildRequestXMl(params);
		Client parsed = (Client) BaseAddXmlUtils.parseResponseXML(new ByteArrayInputStream(xml.getBytes())).getModule()[0];
		assertTrue(parsed.isClient_apply_rule());
	}
}
