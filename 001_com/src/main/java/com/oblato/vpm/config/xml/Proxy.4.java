package com.oblato.vpm.config.xml;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigManagerException;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.SpamExceptionRule;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Static helpers that turn proxy action XML elements into proxy action objects. A return of null
 * means the element could not be used.
 */
public class Proxy
{

/**
 * Shared by all parse methods for warnings and for errors caught during parsing.
 */
static Logger logger = Logger.getLogger( Proxy.class);

	/** parse pop3 proxy node
	 *	XML Structure:
	 *	<action ...>
	 *		<pop3>
	 *			<protocol>
	 *				<timeout />
	 *				<maximum-request-length />
	 *				<maximum-response-length />
	 *				<password />
	 *				<apop />
	 *				<capa />
	 *				<masquerade><server-replies /></masquerade>
	 *				<readonly/>
	 *				<auth-enabled>true</auth-enabled>
	 *				<auth>
	 *					...
	 *				</auth>
	 *			</protocol>
	 *			<message>
	 *				<maximum-line-length />
	 *				<spam>
	 *					<enabled>true|false</enabled>
	 *					<helper />
	 *					<confirmed /> <bulk /> <suspect /> <clean /> <not-scored />
	 *					<outbreak /> <contagion /> <log-exception />
	 *					<exceptions>
	 *						<rule>
	 *							<allow/> | <replace>tag</replace> | <quarantine/> | <drop/> (deny otherwise)
	 *							<sender>*</sender>
	 *						</rule>
	 *						...
	 *					</exceptions>
	 *				</spam>
	 *				<headers>
	 *					...
	 *				</headers>
	 *				<content-checking>
	 *					<deny-message />
	 *					<uuencode />
	 *					<binhex />
	 *					<autodetect />
	 *					<content-types>
	 *						...
	 *					</content-types>
	 *					<file-patterns>
	 *						...
	 *					</file-patterns>
	 *				</content-checking>
	 *				<limits />
	 *				<format />
	 *				<transaction />
	 *			</message>
	 *			<anti-virus>
	 *				<enabled>true|false</enabled>
	 *				<virus-found />
	 *				<error />
	 *				<scan-limit>50</scan-limit> (when not perModel)
	 *				<scan-limit-list><scan-limit><model/><value/></scan-limit>...</scan-limit-list> (perModel only)
	 *				<buffer-size />
	 *			</anti-virus>
	 *			<transaction />
	 *		</pop3>
	 */
	public static Pop3ProxyActionObj parsePop3Proxy(Element node, boolean perModel)
	{
		Pop3ProxyActionObj action = null;
		try
		{
			// Created before any parsing so that every setter below can fill it. Fields with no
			// matching element keep their constructor defaults.
			action = new Pop3ProxyActionObj( "", "", true );
		
			try
			{
				// Common settings are read from the action element itself. Everything after this
				// is read from its pop3 child.
				parseProxyCommon( action, node );
			}
			catch( ConfigManagerException ex )
			{

logger.warn( "parsePop3Proxy - " + ex.getMessage());

				// A failure in the common part gives null, logged only as a warning.
				return null;
			}

			Element pop3 = node.getChild("pop3");
			if (pop3 == null)
			{

logger.warn( "parsePop3Proxy(), no pop3 node");

				// Without a pop3 child there is nothing protocol-specific to read, so null is
				// returned instead of an action holding only common settings.
				return null;
			}

			// IPS settings are read from the pop3 element, not from the outer action element.
			parseProxyIPS( action, pop3 );

			Element protocol = pop3.getChild("protocol");

			if (protocol != null)
			{
				Element timeout = protocol.getChild("timeout");
				if (timeout != null)
					action.setGenConnIdleTimeout(MappingUtils.intValue("timeout", timeout.getTextTrim()));

				Element maxRequestLength = protocol.getChild("maximum-request-length");
				if (maxRequestLength != null)
					action.setMaxReqLen(MappingUtils.intValue("maximum-request-length", maxRequestLength.getTextTrim()));
                
				Element maxResponseLength = protocol.getChild("maximum-response-length");
				if (maxResponseLength != null)
					action.setMaxRespLen(MappingUtils.intValue("maximum-response-length", maxResponseLength.getTextTrim()));

				Element password = protocol.getChild("password");
				if (password != null)
				{
					ActionSetting mcObj = ActionSettingXML.parseActionSetting(password);
					if (mcObj != null)
						action.setProtoPassword(mcObj);
				}
				
				Element apop = protocol.getChild("apop");
				if (apop != null)
				{
					ActionSetting mcObj = ActionSettingXML.parseActionSetting(apop);
					if (mcObj != null)
						action.setProtoAPop(mcObj);
				}
				
				Element capa = protocol.getChild("capa");
				if (capa != null)
				{
					ActionSetting mcObj = ActionSettingXML.parseActionSetting(capa);
					if (mcObj != null)
						action.setProtoCapa(mcObj);
				}

				Element masquerade = protocol.getChild("masquerade");
				if (masquerade != null)
				{
					Element server_replies = masquerade.getChild("server-replies");
					if (server_replies != null)
						action.setServerReplies(MappingUtils.booleanValue(server_replies.getTextTrim()));
				}

				Element readonly = protocol.getChild("readonly");
				if (readonly != null)
					action.setReadonly(MappingUtils.booleanValue(readonly.getTextTrim()));

				Element authEnabled = protocol.getChild("auth-enabled");
				if (authEnabled != null)
					action.setAuthEnabled(MappingUtils.booleanValue(authEnabled.getTextTrim()));

				Element authRules = protocol.getChild("auth");
				// This is called even when auth is absent, so parseCategory may receive a null
				// element here.
				parseCategory(authRules, action.getAuthenticationRules(), new GeneralRule( "" ));
			}

			Element message = pop3.getChild("message");
			// message is not mandatory
			if (message != null)
			{
				Element maxLineLength = message.getChild("maximum-line-length");
				if (maxLineLength != null)
					action.setMsgMaxLineLen( MappingUtils.intValue( "maximum-line-length", maxLineLength.getTextTrim()));

				Element spamSettingsElem = message.getChild("spam");
				if (spamSettingsElem != null)
				{
					Element spamEnabledElem = spamSettingsElem.getChild("enabled");
					if (spamEnabledElem != null)
						action.getMailSpamSettings().setEnabled(MappingUtils.booleanValue(spamEnabledElem.getTextTrim()));

					Element helperElem = spamSettingsElem.getChild("helper");
					if (helperElem != null)
						action.getMailSpamSettings().setHelper(helperElem.getTextTrim());

					Element confirmedSetting = spamSettingsElem.getChild("confirmed");
					if (confirmedSetting != null)
					{
						ActionSetting mcObj = ActionSettingXML.parseActionSetting(confirmedSetting);
						if (mcObj != null)
							action.getMailSpamSettings().setSpam(mcObj);
					}
					Element bulkSetting = spamSettingsElem.getChild("bulk");
					if (bulkSetting != null)
					{
						ActionSetting mcObj = ActionSettingXML.parseActionSetting(bulkSetting);
						if (mcObj != null)
							action.getMailSpamSettings().setBulk(mcObj);
					}
					
					Element suspectSetting = spamSettingsElem.getChild("suspect");
					if (suspectSetting != null)
					{
						ActionSetting mcObj = ActionSettingXML.parseActionSetting(suspectSetting);
						if (mcObj != null)
							action.getMailSpamSettings().setSuspect(mcObj);
					}
					
					Element nonSpamSetting = spamSettingsElem.getChild("clean");
					if (nonSpamSetting != null)
					{
						ActionSetting mcObj = ActionSettingXML.parseActionSetting(nonSpamSetting);
						if (mcObj != null)
							action.getMailSpamSettings().setNonSpam(mcObj);
					}

					Element notScoredSetting = spamSettingsElem.getChild("not-scored");
					if (notScoredSetting != null)
					{
						ActionSetting mcObj = ActionSettingXML.parseActionSetting(notScoredSetting);
						if (mcObj != null)
							action.getMailSpamSettings().setNotScored(mcObj);
					}

					Element outbreakSetting = spamSettingsElem.getChild("outbreak");
					if (outbreakSetting != null)
					{
						ActionSetting mcObj = ActionSettingXML.parseActionSetting(outbreakSetting);
						if (mcObj != null)
							action.getMailSpamSettings().setOutbreak(mcObj);
					}

					Element contagionSetting = spamSettingsElem.getChild("contagion");
					if (contagionSetting != null)
					{
						ActionSetting mcObj = ActionSettingXML.parseActionSetting(contagionSetting);
						if (mcObj != null)
							action.getMailSpamSettings().setContagion(mcObj);
					}

					Element exceptionLogSetting = spamSettingsElem.getChild("log-exception");
					if (exceptionLogSetting != null)
					{
						ActionSetting mcObj = ActionSettingXML.parseActionSetting(exceptionLogSetting);
						if (mcObj != null)
							action.getMailSpamSettings().setExceptionLog(mcObj);
					}

					Element exceptions = spamSettingsElem.getChild("exceptions");
					if (exceptions != null)
					{
						// Exception rules are appended in document order, after any rules the spam
						// settings already hold.
						List ruleNodes = exceptions.getChildren("rule");
						Iterator it = ruleNodes.iterator();
						String action_str, tagVal, senders;
						while (it.hasNext())
						{
							Element rule = (Element) it.next();
							// Each rule starts as deny with an empty tag and sender "*". Only the
							// first of allow, replace, quarantine or drop found, in that order,
							// decides the action. A rule with several of them gets the earliest.
							action_str = ConfigConst.PROXY_RULE_ACTION_DENY;
							tagVal = "";
							senders = "*";
							Element allowTag = rule.getChild( "allow");
							if ( allowTag != null )
							{
								action_str = ConfigConst.PROXY_RULE_ACTION_ALLOW;
							}
							else
							{
								Element replaceTag = rule.getChild( "replace");
								if ( replaceTag != null )
								{
									action_str = ConfigConst.PROXY_RULE_ACTION_REPLACE;
									// Only replace rules carry a tag value. For every other action
									// tagVal stays "".
									tagVal = replaceTag.getTextTrim();
								}
								else
								{
									Element quarantineTag = rule.getChild( "quarantine");
									if ( quarantineTag != null )
									{
										action_str = ConfigConst.PROXY_RULE_ACTION_QUARANTINE;
									}
									else
									{
										Element dropTag = rule.getChild( "drop");
										if ( dropTag != null )
											action_str = ConfigConst.PROXY_RULE_ACTION_DROP;
									}
								}
							}
							Element senderBlock = rule.getChild("sender");
							if (senderBlock != null)
								senders = senderBlock.getTextTrim();
							SpamExceptionRule er = new SpamExceptionRule( action_str, senders, "");
							er.setTagVal(tagVal);
							action.getMailSpamSettings().addExceptionRule(er);
						}
					}
				}

				Element headers = message.getChild("headers");
				// This is called even when headers is absent, passing null to parseCategory.
				parseCategory( headers, action.getHeaderRules(), new GeneralRule( "" ));
		
				Element content = message.getChild("content-checking");
				if (content != null)
				{
					Element denymsg_elem = content.getChild("deny-message");
					if (denymsg_elem != null)
						action.setDenyMsg( denymsg_elem.getTextTrim() );

					Element uuencode_elem = content.getChild("uuencode");
					if (uuencode_elem != null)
					{
						action.setUUEncodeEnabled(MappingUtils.booleanValue(uuencode_elem.getTextTrim()));
					}
					else
					{
						// Without a uuencode element the default depends on the type attribute:
						// "client" actions get false and all others get true. This default applies
						// only when content-checking is present.
						if (action.getTypeAttribute().equalsIgnoreCase("client") )
						{
							action.setUUEncodeEnabled(false);
						}
						else
						{
							action.setUUEncodeEnabled(true);
						}
					}

					Element binhex_elem = content.getChild("binhex");
					if (binhex_elem != null)
						action.setAllowBinHex(MappingUtils.booleanValue(binhex_elem.getTextTrim()));

					Element autodetect = content.getChild("autodetect");
					if (autodetect != null)
						action.setContentTypeAutoDetection(MappingUtils.booleanValue(autodetect.getTextTrim()));
					// Content types and file patterns are read only inside content-checking. They
					// are passed as null when that element has no such child.
					parseCategory(content.getChild("content-types"), action.getContChkingContentTypeRules(), new GeneralRule( "" ));
					parseCategory(content.getChild("file-patterns"), action.getContChkingFilePatternRules(), new GeneralRule( "" ));
				}

				Element limits = message.getChild("limits");
				if (limits != null)
				{
					ActionSetting mcObj = ActionSettingXML.parseActionSetting(limits);
					if (mcObj != null)
						action.setLimits(mcObj);
				}

				Element format = message.getChild("format");
				if (format != null)
				{
					ActionSetting mcObj = ActionSettingXML.parseActionSetting(format);
					if (mcObj != null)
						action.setFormat(mcObj);
				}
				
				Element transaction = message.getChild("transaction");
				if (transaction != null)
				{
					ActionSetting mcObj = ActionSettingXML.parseActionSetting(transaction);
					if (mcObj != null)
						action.setTransaction(mcObj);
				}
			}

			Element antivirus = pop3.getChild("anti-virus");
			if (antivirus != null)
			{
				Element enabledFlag = antivirus.getChild("enabled");
				if (enabledFlag != null)
					action.setAvEnabledFlag(MappingUtils.booleanValue(enabledFlag.getTextTrim()));
				
				// The child may be missing, so a null element can reach parseActionSetting. Only a
				// non-null result is stored.
				ActionSetting virusSetting = ActionSettingXML.parseActionSetting(antivirus.getChild("virus-found"));
				if (virusSetting != null)
				{
					action.setVirusFound(virusSetting);
				}
				
				ActionSetting errorSetting = ActionSettingXML.parseActionSetting(antivirus.getChild("error"));
				if (errorSetting != null)
				{
					action.setAvError(errorSetting);
				}
				
				// perModel decides which form is read. A single scan-limit is ignored in per-model
				// mode, and scan-limit-list is ignored otherwise.
				if ( perModel == false )
				{
					Element sizeLimitElem = antivirus.getChild("scan-limit");
					if ( sizeLimitElem != null )
						action.setAvFileScanLimit( MappingUtils.intValue( "scan-limit", sizeLimitElem.getTextTrim() ));
				}
				else
				{
					// per-model
					Element sizeMap = antivirus.getChild( "scan-limit-list" );
					if ( sizeMap != null )
					{
						List lst = sizeMap.getChildren( "scan-limit");
						Iterator it;
						if ( lst != null )
						{
							for ( it = lst.iterator(); it.hasNext(); )
							{
								Element e = (Element) it.next();
								Element model = e.getChild("model" );
								Element value = e.getChild("value" );
								// Entries that lack either model or value are skipped silently.
								if ( model != null && value != null )
									action.setAvFileScanLimitForModel( model.getTextTrim(), MappingUtils.intValue( "value", value.getTextTrim() ));
							}
						}
					}
				}

				Element bufSize = antivirus.getChild("buffer-size");
				if ( bufSize != null )
					action.setAvBufferSize( MappingUtils.intValue( "buffer-size", bufSize.getTextTrim() ));
			}

			Element trans = pop3.getChild("transaction");
			if ( trans != null )
			{
				ActionSetting mcObj = ActionSettingXML.parseActionSetting(trans);
				if (mcObj != null)
				{
					// The pop3-level transaction always has its action forced to allow, whatever
					// the XML says. It is parsed after message/transaction, so when both exist
					// this one replaces the earlier setTransaction value.
					mcObj.setAction( ConfigConst.PROXY_RULE_ACTION_ALLOW );
					action.setTransaction(mcObj);
				}
			}


		}
		catch (Throwable t)
		{
			t.printStackTrace();

			logger.error( t.getMessage(), t );
			
			return null;
		}

		return action;
	}


	/**
	 * Parses HTTP proxy from xml, without per-model settings
	 * 
	 * @param node - XML element to parse 
	 * @return HttpProxyActionObj or null
	 */
	public static HttpProxyActionObj parseHttpProxy( Element node)
	{
		// Delegates with perModel false, so any per-model scan limits are not read.
		return parseHttpProxy( node, false );
	}

}
