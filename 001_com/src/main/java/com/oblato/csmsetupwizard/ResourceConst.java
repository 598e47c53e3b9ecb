package com.oblato.csmsetupwizard;

/**
 * This interface will contain a list of Resource constants used in the
 * configuration wizard.
 */
public interface ResourceConst
{
	// for Wizard's different components.

	// Wizard_Width
	public static final String WIDTH = "Wizard_Width";

	// Wizard_Height
	public static final String HEIGHT = "Wizard_Height";

	// Back_button_width
	public static final String BACK_BUTTON_WIDTH = "Back_button_width";

	// Next_button_width
	public static final String NEXT_BUTTON_WIDTH = "Next_button_width";

	// Cancel_button_width
	public static final String CANCEL_BUTTON_WIDTH = "Cancel_button_width";

	// Border_Space_Left
	public static final String BORDERSPACE_LEFT = "Border_Space_Left";

	// adminpwdpane.info
	public static final String ADMINPWDPANE_INFO = "adminpwdpane.info";

	// adminpwdpane.error
	public static final String ADMINPWDPANE_ERROR = "adminpwdpane.error";

	// adminpwdpane.label.font
	public static final String ADMINPWDPANE_LABEL_FONT = "adminpwdpane.label.font";

	// adminpwdpane.policy.name
	public static final String ADMINPWDPANE_POLICY_NAME = "adminpwdpane.policy.name";

	// adminpwdpane.create.mgmtpassphrase
	public static final String ADMINPWDPANE_CREATE_MGMTPASSPHRASE = "adminpwdpane.create.mgmtpassphrase";

	// adminpwdpane.type.mgmtpassphrase
	public static final String ADMINPWDPANE_TYPE_MGMTPASSPHRASE = "adminpwdpane.type.mgmtpassphrase";

	// adminpwdpane.mgmtpassphrase
	public static final String ADMINPWDPANE_MGMTPASSPHRASE = "adminpwdpane.mgmtpassphrase";

	// adminpwdpane.mgmtuser
	public static final String ADMINPWDPANE_MGMTUSER = "adminpwdpane.mgmtuser";

	// adminpwdpane.confirm.mgmtpassphrase
	public static final String ADMINPWDPANE_CONFIRM_MGMTPASSPHRASE = "adminpwdpane.confirm.mgmtpassphrase";

	// adminpwdpane.mgmtpassphrase.info
	public static final String ADMINPWDPANE_MGMTPASSPHRASE_INFO = "adminpwdpane.mgmtpassphrase.info";

	// adminpwdpane.learn
	public static final String ADMINPWDPANE_LEARN = "adminpwdpane.learn";

	// adminpwdpane.mgmtserverpassphrase
	public static final String ADMINPWDPANE_MGMTSERVERPASSPHRASE = "adminpwdpane.mgmtserverpassphrase";

	// welcomepane.headertext
	public static final String WELCOMEPANE_HEADERTEXT = "welcomepane.headertext";

	// welcomepane.todostring
	public static final String WELCOMEPANE_TODOSTRING = "welcomepane.todostring";

	// welcomepane.mgmtlist
	public static final String WELCOMEPANE_MGMTLIST = "welcomepane.mgmtlist";

	// welcomepane.qslist
	public static final String WELCOMEPANE_QSLIST = "welcomepane.qslist";

	// welcomepane.rslist
	public static final String WELCOMEPANE_RSLIST = "welcomepane.rslist";

	// welcomepane.passdesc
	public static final String WELCOMEPANE_PASSDESC = "welcomepane.passdesc";

	// welcomepane.adminpass
	public static final String WELCOMEPANE_ADMINPASS = "welcomepane.adminpass";

	// welcomepane.lslist
	public static final String WELCOMEPANE_LSLIST = "welcomepane.lslist";

	// welcomepane.wblist
	public static final String WELCOMEPANE_WBLIST = "welcomepane.wblist";

	// welcomepane.learnmore
	public static final String WELCOMEPANE_LEARNMORE = "welcomepane.learnmore";

	// caproppane.org.name
	public static final String CAPROPPANE_ORG_NAME = "caproppane.org.name";

	// caproppane.type.org.name
	public static final String CAPROPPANE_TYPE_ORG_NAME = "caproppane.type.org.name";

	// caproppane.ca.org.name
	public static final String CAPROPPANE_CA_ORG_NAME = "caproppane.ca.org.name";

	// caproppane.ca
	public static final String CAPROPPANE_CA = "caproppane.ca";

	// caproppane.or
	public static final String CAPROPPANE_OR = "caproppane.or";

	// caproppane.certificates
	public static final String CAPROPPANE_CERTIFICATES = "caproppane.certificates";

	// caproppane.enter.orgname
	public static final String CAPROPPANE_ENTER_ORGNAME = "caproppane.enter.orgname";

	// caproppane.mgmt.setupwizard
	public static final String CAPROPPANE_MGMT_SETUPWIZARD = "caproppane.mgmt.setupwizard";

	// caproppane.char.len
	public static final String CAPROPPANE_CHAR_LEN = "caproppane.char.len";

	// caproppane.org.name
	public static final String CAPROPPANE_ORGNAME = "caproppane.org.name";

	// caproppane.validchar
	public static final String CAPROPPANE_VALIDCHARS = "caproppane.validchar";

	// configconst.oblato.supportlink
	public static final String CONFIGCONST_OBLATO_SUPPORTLINK = "configconst.oblato.supportlink";

	// configconst.oblato.ca
	public static final String CONFIGCONST_OBLATO_CA = "configconst.oblato.ca";

	// configconst.ca.certlifetime
	public static final String CONFIGCONST_CA_CERTLIFETIME = "configconst.ca.certlifetime";

	// configconst.ca.key.bit.migration
	public static final String CONFIGCONST_CA_KEY_BIT_MIGRATION = "configconst.ca.key.bit.migration";

	// configconst.ca.key.bit.new
	public static final String CONFIGCONST_CA_KEY_BIT_NEW = "configconst.ca.key.bit.new";

	// configconst.client.cert.life
	public static final String CONFIGCONST_CLIENT_CERT_LIFE = "configconst.client.cert.life";

	// configconst.client.key.bit
	public static final String CONFIGCONST_CLIENT_KEY_BIT = "configconst.client.key.bit";

	// configconst.crl.distribution.port	
	public static final String CONFIGCONST_CRL_DISTRIBUTION_PORT = "configconst.crl.distribution.port";

	// configconst.crl.publication.period
	public static final String CONFIGCONST_CRL_PUBLICATION_PERIOD = "configconst.crl.publication.period";

	// configconst.dvcp.information
	public static final String CONFIGCONST_DVCP_INFORAMTION = "configconst.dvcp.information";

	// configconst.enter.dvcp.information
	public static final String CONFIGCONST_ENTER_DVCP_INFORAMTION = "configconst.enter.dvcp.information";

	// configconst.mgmt.server.information
	public static final String CONFIGCONST_MGMT_SERVER_INFORAMTION = "configconst.mgmt.server.information";

	// configconst.firewall.information
	public static final String CONFIGCONST_FIREWALL_INFORAMTION = "configconst.firewall.information";

	// configconst.mgmtserver.width
	public static final String CONFIGCONST_MGMTSERVER_WIDTH = "configconst.mgmtserver.width";

	// configconst.mgmtserver.height
	public static final String CONFIGCONST_MGMTSERVER_HEIGHT = "configconst.mgmtserver.height";

	// configconst.mgmtserver.configuration.msg
	public static final String CONFIGCONST_MGMTSERVER_CONFIGURATION_MSG = "configconst.mgmtserver.configuration.msg";

	// configpane.wizard.configuring.server
	public static final String CONFIGPANE_WIZARD_CONFIGURING_SERVER = "configpane.wizard.configuring.server";

	// configpane.server.starting.error
	public static final String CONFIGPANE_SERVER_STARTING_ERROR = "configpane.server.starting.error";

	// configpane.lib.load.error
	public static final String CONFIGPANE_LIB_LOAD_ERROR = "configpane.lib.load.error";

	// configpane.masterkey_generation.error
	public static final String CONFIGPANE_MASTERKEY_GENERATION_ERROR = "configpane.masterkey_generation.error";

	// configpane.masterkey_stash.error
	public static final String CONFIGPANE_MASTERKEY_STASH_ERROR = "configpane.masterkey_stash.error";

	// configpane.adminpasswrd.notset
	public static final String CONFIGPANE_ADMINPASSWRD_NOTSET = "configpane.adminpasswrd.notset";

	// configpane.localip.identification.error
	public static final String CONFIGPANE_LOCALIP_IDENTIFICATION_ERROR = "configpane.localip.identification.error";

	// configpane.dvcp.config.file.error
	public static final String CONFIGPANE_DVCP_CONFIG_FILE_ERROR = "configpane.dvcp.config.file.error";

	// configpane.dvcp.saving.error
	public static final String CONFIGPANE_DVCP_SAVING_ERROR = "configpane.dvcp.saving.error";

	// configpane.ca.saving.error
	public static final String CONFIGPANE_CA_SAVING_ERROR = "configpane.ca.saving.error";

	// configpane.dvcp.unlock.error
	public static final String CONFIGPANE_DVCP_UNLOCK_ERROR = "configpane.dvcp.unlock.error";

	// configpane.firebox.saving.error
	public static final String CONFIGPANE_FIREBOX_SAVING_ERROR = "configpane.firebox.saving.error";

	// configpane.firebox.connection.error
	public static final String CONFIGPANE_FIREBOX_CONNECTION_ERROR = "configpane.firebox.connection.error";

	// configpane.removing.ca.error
	public static final String CONFIGPANE_REMOVING_CA_ERROR = "configpane.removing.ca.error";

	// configpane.hostip.error
	public static final String CONFIGPANE_HOSTIP_ERROR = "configpane.hostip.error";

	// configpane.modifying.firebox.error
	public static final String CONFIGPANE_MODIFYING_FIREBOX_ERROR = "configpane.modifying.firebox.error";

	// configpane.firebox.version.error
	public static final String CONFIGPANE_FIREBOX_VERSION_ERROR = "configpane.firebox.version.error";

	// configpane.version
	public static final String CONFIGPANE_VERSION = "configpane.version";

	// configpane.version.mismatch
	public static final String CONFIGPANE_VERSION_MISMATCH = "configpane.version.mismatch";

	// donepane.server.configured
	public static final String DONEPANE_SERVER_CONFIGURED = "donepane.server.configured";

	// donepane.wizard.complete
	public static final String DONEPANE_WIZARD_COMPLETED = "donepane.wizard.complete";

	// donepane.learn.settingup
	public static final String DONEPANE_LEARN_SETTINGUP = "donepane.learn.settingup";

	// donepane.firebox.link
	public static final String DONEPANE_FIREBOX_LINK = "donepane.firebox.link";

	// donepane.firebox.setup.info
	public static final String DONEPANE_FIREBOX_SETUP_INFO = "donepane.firebox.setup.info";

	// dvcpcafireboxpane.confirmation.pane
	public static final String DVCPCAFIREBOXPANE_CONFIRMATION_MSG = "dvcpcafireboxpane.confirmation.pane";

	// dvcpproppane.license.key.format
	public static final String DVCPCAFIREBOXPANE_LICENSE_KEY_FORMAT = "dvcpproppane.license.key.format";

	// dvcpcafireboxpane.identify.firebox
	public static final String DVCPCAFIREBOXPANE_IDENTIFY_FIREBOX = "dvcpcafireboxpane.identify.firebox";

	// dvcpcafireboxpane.enter.firebox.details
	public static final String DVCPCAFIREBOXPANE_ENTER_FIREBOX_DETAILS = "dvcpcafireboxpane.enter.firebox.details";

	// dvcpcafireboxpane.ipaddress
	public static final String DVCPCAFIREBOXPANE_IPADDRESS = "dvcpcafireboxpane.ipaddress";

	// dvcpcafireboxpane.textfield.spacing
	public static final String DVCPCAFIREBOXPANE_TEXTFIELD_SPACING = "dvcpcafireboxpane.textfield.spacing";

	// dvcpcafireboxpane.configuration.passphrase
	public static final String DVCPCAFIREBOXPANE_CONFIGURATION_PASSPHRASE = "dvcpcafireboxpane.configuration.passphrase";

	// dvcpcafireboxpane.status.passphrase
	public static final String DVCPCAFIREBOXPANE_STATUS_PASSPHRASE = "dvcpcafireboxpane.status.passphrase";

	// dvcpcafireboxpane.firebox.usage.suggestion
	public static final String DVCPCAFIREBOXPANE_FIREBOX_USAGE_SUGGESTION = "dvcpcafireboxpane.firebox.usage.suggestion";

	// dvcpcafireboxpane.mgmtserver.vulnerable
	public static final String DVCPCAFIREBOXPANE_MGMTSERVER_VULNERABLE = "dvcpcafireboxpane.mgmtserver.vulnerable";

	// dvcpcafireboxpane.enter.statuspassphrase
	public static final String DVCPCAFIREBOXPANE_ENTER_STATUSPASSPHRASE = "dvcpcafireboxpane.enter.statuspassphrase";

	// dvcpcafireboxpane.enter.configpassphrase
	public static final String DVCPCAFIREBOXPANE_ENTER_CONFIGPASSPHRASE = "dvcpcafireboxpane.enter.configpassphrase";

	// dvcpcafireboxpane.enter.validip
	public static final String DVCPCAFIREBOXPANE_ENTER_VALIDIP = "dvcpcafireboxpane.enter.validip";

	// dvcpcafireboxpane.firebox.connection.error
	public static final String DVCPCAFIREBOXPANE_FIREBOX_CONNECTION_ERROR = "dvcpcafireboxpane.firebox.connection.error";

	// dvcpcafireboxpane.check.statuspassphrase
	public static final String DVCPCAFIREBOXPANE_CHECK_STATUSPASSPHRASE = "dvcpcafireboxpane.check.statuspassphrase";

	// dvcpcafireboxpane.check.configpassphrase
	public static final String DVCPCAFIREBOXPANE_CHECK_CONFIGPASSPHRASE = "dvcpcafireboxpane.check.configpassphrase";

	// dvcpcafireboxpane.check.config.status.passphrase
	public static final String DVCPCAFIREBOXPANE_CHECK_CONFIG_STATUS_PASSPHRASE = "dvcpcafireboxpane.check.config.status.passphrase";

	// dvcpcafireboxpane.check.configfile.retrieval.error
	public static final String DVCPCAFIREBOXPANE_CONFIGFILE_RETRIEVAL_ERROR = "dvcpcafireboxpane.check.configfile.retrieval.error";

	// dvcpcafireboxpane.wfs.version.error
	public static final String DVCPCAFIREBOXPANE_WFS_VERSION_ERROR = "dvcpcafireboxpane.wfs.version.error";

	// dvcpcafireboxpane.config.conversion.error
	public static final String DVCPCAFIREBOXPANE_CONFIG_CONVERSION_ERROR = "dvcpcafireboxpane.config.conversion.error";

	// dvcpcafireboxpane.config.reading.error
	public static final String DVCPCAFIREBOXPANE_CONFIG_READING_ERROR = "dvcpcafireboxpane.config.reading.error";

	// dvcpcafireboxpane.static.external.interface
	public static final String DVCPCAFIREBOXPANE_CONFIGURE_EXTERNAL_INTERFACE = "dvcpcafireboxpane.static.external.interface";

	// dvcpproppane.provide.license
	public static final String DVCPPROPPANE_PROVIDE_LICENSE = "dvcpproppane.provide.license";

	// dvcpproppane.typekey
	public static final String DVCPPROPPANE_TYPEKEY = "dvcpproppane.typekey";

	// dvcpproppane.key.site
	public static final String DVCPPROPPANE_KEY_SITE = "dvcpproppane.key.site";

	// dvcpproppane.key.link
	public static final String DVCPPROPPANE_KEY_LINK = "dvcpproppane.key.link";

	// dvcpproppane.mne.A
	public static final String DVCPPROPPANE_MNE_A = "dvcpproppane.mne.A";

	// dvcpproppane.mne.R
	public static final String DVCPPROPPANE_MNE_R = "dvcpproppane.mne.R";

	// dvcpproppane.add
	public static final String DVCPPROPPANE_ADD = "dvcpproppane.add";

	// dvcpproppane.remove
	public static final String DVCPPROPPANE_REMOVE = "dvcpproppane.remove";

	// dvcpproppane.license.count.zero
	public static final String DVCPPROPPANE_LICENSE_COUNT_ZERO = "dvcpproppane.license.count.zero";

	// dvcpproppane.enter.license.key
	public static final String DVCPPROPPANE_ENTER_LICENSE_KEY = "dvcpproppane.enter.license.key";

	// dvcpproppane.invalid.license.key
	public static final String DVCPPROPPANE_INVALID_LICENSE_KEY = "dvcpproppane.invalid.license.key";

	// dvcpproppane.license.key.exists
	public static final String DVCPPROPPANE_LICENSE_KEY_EXISTS = "dvcpproppane.license.key.exists";

	// dvcpproppane.base.key.exists
	public static final String DVCPPROPPANE_BASE_KEY_EXISTS = "dvcpproppane.base.key.exists";

	// dvcpproppane.license.key.unlimited
	public static final String DVCPPROPPANE_LICENSE_KEY_UNLIMITED = "dvcpproppane.license.key.unlimited";

	// dvcpproppane.license.key.count	
	public static final String DVCPPROPPANE_LICENSE_KEY_COUNT = "dvcpproppane.license.key.count";

	// dvcpproppane.base.license.key.count	
	public static final String DVCPPROPPANE_BASE_LICENSE_KEY_COUNT = "dvcpproppane.base.license.key.count";

	// dvcpproppane.add.license.key
	public static final String DVCPPROPPANE_ADD_LICENSE_KEY = "dvcpproppane.add.license.key";

	// dvcpsetpassword.button.ok
	public static final String DVCPSETPASSWORD_BUTTON_OK = "dvcpsetpassword.button.ok";

	// dvcpsetpassword.oblato.server.manager
	public static final String DVCPSETPASSWORD_OBLATO_SERVER_MANAGER = "dvcpsetpassword.oblato.server.manager";

	// dvcpsetpassword.button.cancel
	public static final String DVCPSETPASSWORD_OBLATO_BUTTON_CANCEL = "dvcpsetpassword.button.cancel";

	// dvcpsetpassword.status.password
	public static final String DVCPSETPASSWORD_STATUS_PASSWORD = "dvcpsetpassword.status.password";

	// dvcpsetpassword.configuration.password
	public static final String DVCPSETPASSWORD_CONFIGURATION_PASSWORD = "dvcpsetpassword.configuration.password";

	// dvcpsetpassword.migration
	public static final String DVCPSETPASSWORD_MIGRATION = "dvcpsetpassword.migration";

	// masterkeypane.masterpassphrase.charlimit
	public static final String MASTERKEYPANE_MASTERPASSPHRASE_CHARLIMIT = "masterkeypane.masterpassphrase.charlimit";

	// masterkeypane.passphrase.not.identical
	public static final String MASTERKEYPANE_PASSPHRASE_NOT_IDENTICAL = "masterkeypane.passphrase.not.identical";

	// masterkeypane.create.masterpassphrase
	public static final String MASTERKEYPANE_CREATE_MASTERPASSPHRASE = "masterkeypane.create.masterpassphrase";

	// masterkeypane.type.masterpassphrase
	public static final String MASTERKEYPANE_TYPE_MASTERPASSPHRASE = "masterkeypane.type.masterpassphrase";

	// masterkeypane.masterpassphrase
	public static final String MASTERKEYPANE_MASTERPASSPHRASE = "masterkeypane.masterpassphrase";

	// masterkeypane.confirmpassphrase
	public static final String MASTERKEYPANE_CONFIRMPASSPHRASE = "masterkeypane.confirmpassphrase";

	// masterkeypane.masterpassphrase.link
	public static final String MASTERKEYPANE_MASTERPASSPHRASE_LINK = "masterkeypane.masterpassphrase.link";

	// modepane.dvcpca.setup
	public static final String MODEPANE_DVCPCA_SETUP = "modepane.dvcpca.setup";

	// modepane.dvcpca.setup.msg
	public static final String MODEPANE_DVCPCA_SETUP_MSG = "modepane.dvcpca.setup.msg";

	// modepane.dvcpca.setup.new
	public static final String MODEPANE_DVCPCA_SETUP_NEW = "modepane.dvcpca.setup.new";

	// modepane.dvcpca.migrate
	public static final String MODEPANE_DVCPCA_MIGRATE = "modepane.dvcpca.migrate";

	// modepane.dvcpca.finish.msg
	public static final String MODEPANE_DVCPCA_FINISH_MSG = "modepane.dvcpca.finish.msg";

	// modepane.dvcpca.migration.warning
	public static final String MODEPANE_DVCPCA_MIGRATION_WARNING = "modepane.dvcpca.migration.warning";

	// reviewpane.verify.configuration
	public static final String REVIEWPANE_VERIFY_CONFIGURATION = "reviewpane.verify.configuration";

	// reviewpane.verify.info
	public static final String REVIEWPANE_VERIFY_INFO = "reviewpane.verify.info";

	// reviewpane.total.clients
	public static final String REVIEWPANE_TOTAL_CLIENTS = "reviewpane.total.clients";

	// reviewpane.gateway.firebox
	public static final String REVIEWPANE_GATEWAY_FIREBOX = "reviewpane.gateway.firebox";

	// reviewpane.ca
	public static final String REVIEWPANE_CA = "reviewpane.ca";

	// reviewpane.firebox.config.msg
	public static final String REVIEWPANE_FIREBOX_CONFIG_MSG = "reviewpane.firebox.config.msg";

	// reviewpane.not.configured
	public static final String REVIEWPANE_NOT_CONFIGURED = "reviewpane.not.configured";

	// setupwizard.mne.B	
	public static final String SETUPWIZARD_MNE_B = "setupwizard.mne.B";

	// setupwizard.mne.C
	public static final String SETUPWIZARD_MNE_C = "setupwizard.mne.C";

	// setupwizard.mne.N
	public static final String SETUPWIZARD_MNE_N = "setupwizard.mne.N";

	// setupwizard.button.next
	public static final String SETUPWIZARD_BUTTON_NEXT = "setupwizard.button.next";

	// setupwizard.button.back
	public static final String SETUPWIZARD_BUTTON_BACK = "setupwizard.button.back";

	// setupwizard.mne.F
	public static final String SETUPWIZARD_MNE_F = "setupwizard.mne.F";

	// setupwizard.button.finish
	public static final String SETUPWIZARD_BUTTON_FINISH = "setupwizard.button.finish";

	// unfinishpane.wizard.error
	public static final String UNFINISHPANE_WIZARD_ERROR = "unfinishpane.wizard.error";

	// unfinishpane.wizard.notcomplete
	public static final String UNFINISHPANE_WIZARD_NOTCOMPLETE = "unfinishpane.wizard.notcomplete";

	// unfinishpane.wizard.failure
	public static final String UNFINISHPANE_WIZARD_FAILURE = "unfinishpane.wizard.failure";

	// welcomepane.welcometext1
	public static final String WELCOMEPANE_WELCOMETEXT1 = "welcomepane.welcometext1";

	// welcomepane.welcometext2
	public static final String WELCOMEPANE_WELCOMETEXT2 = "welcomepane.welcometext2";

	// welcomepane.welcometext3
	public static final String WELCOMEPANE_WELCOMETEXT3 = "welcomepane.welcometext3";

	// welcomepane.click.next
	public static final String WELCOMEPANE_CLICK_NEXT = "welcomepane.click.next";

	// welcomepane.welcome
	public static final String WELCOMEPANE_WELCOME = "welcomepane.welcome";

	// welcomepane.use.wizard
	public static final String WELCOMEPANE_USE_WIZARD = "welcomepane.use.wizard";

	// welcomepane.wizard.reconfigure.msg
	public static final String WELCOMEPANE_WIZARD_RECONFIGURE_MSG = "welcomepane.wizard.reconfigure.msg";

	// encryp_info
	public static final String ENCRYP_INFO = "encryp_info";

	// encryp_info_1
	public static final String ENCRYP_INFO_1 = "encryp_info_1";

	// encryp_info_2
	public static final String ENCRYP_INFO_2 = "encryp_info_2";

	// encryp_info_3
	public static final String ENCRYP_INFO_3 = "encryp_info_3";

	// identify_log_server
	public static final String IDENTIFY_LOG_SERVER = "identify_log_server";

	// type_valid_ip
	public static final String TYPE_VALID_IP = "type_valid_ip";

	// ip_address
	public static final String IP_ADDRESS = "ip_address";

	// ip_password
	public static final String IP_PASSWORD = "ip_password";

	// log_server_info
	public static final String LOG_SERVER_INFO = "log_server_info";

	// log_server_link
	public static final String LOG_SERVER_LINK = "log_server_link";

	// textfield_width
	public static final String TEXTFIELD_WIDTH = "textfield_width";

	// enter_valid_ip
	public static final String ENTER_VALID_IP = "enter_valid_ip";

	// password_empty_msg
	public static final String PASSWORD_EMPTY_WARNING = "password_empty_msg";

	// databaseinstallationpane.postgres.error
	public static final String DATABASEINSTALLATIONPANE_POSTGRES_ERROR = "databaseinstallationpane.postgres.error";

	// Incorrect_Passphrase_Error
	public static final String INCORRECT_PASSPHRASE_ERROR = "Incorrect_Passphrase_Error";

	// Incorrect_Passphrase_Len_Error
	public static final String INCORRECT_PASSPHRASE_LEN_ERROR = "Incorrect_Passphrase_Len_Error";

	// data_dir_path_1
	public static final String DATA_DIR_PATH_1 = "data_dir_path_1";

	// log_server_key_1
	public static final String LOG_SERVER_KEY_1 = "log_server_key_1";

	// log_server_key
	public static final String LOG_SERVER_KEY = "log_server_key";

	// encryp_key
	public static final String ENCRYP_KEY = "encryp_key";

	// confirm_encryp_key
	public static final String CONFIRM_ENCRYP_KEY = "confirm_encryp_key";

	// data_dir_path
	public static final String DATA_DIR_PATH = "data_dir_path";

	// browse
	public static final String BROWSE = "browse";

	// type_encryp_key
	public static final String TYPE_ENCRYP_KEY = "type_encryp_key";

	// qs_domain_list
	public static final String QS_DOMAIN_LIST = "qs_domain_list";

	// qs_domain_name
	public static final String QS_SPECIFY_NAME = "qs_domain_name";

	// qs_domain_info
	public static final String QS_DOMAIN_INFO = "qs_domain_info";

	// qs_domain_link
	public static final String QS_DOMAIN_LINK = "qs_domain_link";

	// qs_domain_duplicate
	public static final String QS_DOMAIN_DUPLICATE = "qs_domain_duplicate";

	// qs_domain_error
	public static final String QS_DOMAIN_ERROR = "qs_domain_error";

	// reviewpane.password.general
	public static final String REVIEWPANE_PASSWORD_GENERAL = "reviewpane.password.general";

	// reviewpane.mgmt.setting
	public static final String REVIEWPANE_MGMT_SETTING = "reviewpane.mgmt.setting";

	// reviewpane.reportserver.setting
	public static final String REVIEWPANE_REPORTSERVER_SETTING = "reviewpane.reportserver.setting";

	// reviewpane.qs.domains.setting
	public static final String REVIEWPANE_QS_DOMAINS_SETTING = "reviewpane.qs.domains.setting";

	// reviewpane.ls.setting
	public static final String REVIEWPANE_LS_SETTING = "reviewpane.ls.setting";

	// reviewpane.rs.setting
	public static final String REVIEWPANE_RS_SETTING = "reviewpane.rs.setting";

	// reviewpane.qs.setting
	public static final String REVIEWPANE_QS_SETTING = "reviewpane.qs.setting";

	// reviewpane.wb.setting
	public static final String REVIEWPANE_WB_SETTING = "reviewpane.wb.setting";

	// reviewpane.wb.detail.setting
	public static final String REVIEWPANE_WB_DETAIL_SETTING = "reviewpane.wb.detail.setting";

	// reviewpane.ls.detail.setting
	public static final String REVIEWPANE_LS_DETAIL_SETTING = "reviewpane.ls.detail.setting";

	// reviewpane.clients
	public static final String REVIEWPANE_CLIENTS = "reviewpane.clients";

	// reviewpane.auth.info
	public static final String REVIEWPANE_AUTH_INFO = "reviewpane.auth.info";

	// donepane.info.1
	public static final String DONE_INFO = "donepane.info.1";

	// report_server_db_msg
	public static final String REPORT_SERVER_DB_MSG = "report_server_db_msg";

	// webblocker.info
	public static final String WEBBLOCKER_INFO = "webblocker.info";

	// download.button
	public static final String DOWNLOAD_BUTTON = "download.button";

	// yes.button
	public static final String YES_BUTTON = "yes.button";

	// no.button
	public static final String NO_BUTTON = "no.button";

	// webblocker.dbase.setup.msg
	public static final String WEBBLOCKER_DBASE_SETUP_MSG = "webblocker.dbase.setup.msg";

	// webblocker.dbase.fulldownload.msg
	public static final String WEBBLOCKER_DBASE_FULLDOWNLOAD_MSG = "webblocker.dbase.fulldownload.msg";

	// webblocker.dbase.download.msg
	public static final String WEBBLOCKER_DBASE_DOWNLOAD_MSG = "webblocker.dbase.download.msg";

	// webblocker.dbase.downloaded
	public static final String WEBBLOCKER_DBASE_DOWNLOADED = "webblocker.dbase.downloaded";

	// webblocker.dbase.installing.msg
	public static final String WEBBLOCKER_DBASE_INSTALLING_MSG = "webblocker.dbase.installing.msg";

	// reviewpane.review
	public static final String REVIEWPANE_REVIEW = "reviewpane.review";

	// webblocker.dbase.not.downloaded
	public static final String WEBBLOCKER_DBASE_NOT_DOWNLOADED = "webblocker.dbase.not.downloaded";

	// configpane.initialize.postgres
	public static final String CONFIGPANE_INITIALIZE_POSTGRES = "configpane.initialize.postgres";

	// configpane.setting.adminPassphrase
	public static final String CONFIGPANE_SETTING_ADMINPASSPHRASE = "configpane.setting.adminPassphrase";

	// configpane.configure.mgmtserver
	public static final String CONFIGPANE_CONFIGURE_MGMTSERVER = "configpane.configure.mgmtserver";

	// configpane.configure.logserver
	public static final String CONFIGPANE_CONFIGURE_LOGSERVER = "configpane.configure.logserver";

	// configpane.configure.reportserver
	public static final String CONFIGPANE_CONFIGURE_REPORTSERVER = "configpane.configure.reportserver";

	// configpane.configure.qsserver
	public static final String CONFIGPANE_CONFIGURE_QSSERVER = "configpane.configure.qsserver";

	// configpane.configure.webserver
	public static final String CONFIGPANE_CONFIGURE_WEBSERVER = "configpane.configure.webserver";

	// configpane.configure.next
	public static final String CONFIGPANE_CONFIGURE_NEXT = "configpane.configure.next";

	// configpane.pwd.encrypt.error
	public static final String CONFIGPANE_PWD_ENCRYPT_ERROR = "configpane.pwd.encrypt.error";

	// configpane.postgres.configured
	public static final String CONFIGPANE_POSTGRES_CONFIGURED = "configpane.postgres.configured";

	// configpane.postgres.init.failed
	public static final String CONFIGPANE_POSTGRES_INIT_FAILED = "configpane.postgres.init.failed";

	// configpane.mgmt.ready
	public static final String CONFIGPANE_MGMT_READY = "configpane.mgmt.ready";

	// configpane.mgmt.failed
	public static final String CONFIGPANE_MGMT_FAILED = "configpane.mgmt.failed";

	// configpane.ls.ready
	public static final String CONFIGPANE_LS_READY = "configpane.ls.ready";

	// configpane.ls.failed
	public static final String CONFIGPANE_LS_FAILED = "configpane.ls.failed";

	// configpane.rs.ready
	public static final String CONFIGPANE_RS_READY = "configpane.rs.ready";

	// configpane.rs.failed
	public static final String CONFIGPANE_RS_FAILED = "configpane.rs.failed";

	// configpane.qs.ready
	public static final String CONFIGPANE_QS_READY = "configpane.qs.ready";

	// configpane.qs.failed
	public static final String CONFIGPANE_QS_FAILED = "configpane.qs.failed";

	// configpane.wb.not.dl
	public static final String CONFIGPANE_WB_NOT_DL = "configpane.wb.not.dl";

	// configpane.wb.ready
	public static final String CONFIGPANE_WB_READY = "configpane.wb.ready";

	// configpane.qsini.error
	public static final String CONFIGPANE_QS_INI_ERROR = "configpane.qsini.error";

	// configpane.qsini.wrerror
	public static final String CONFIGPANE_QS_INI_WRITEERROR = "configpane.qsini.wrerror";

	// configpane.qs.confstart.error
	public static final String CONFIGPANE_QS_CONFSTART_ERROR = "configpane.qs.confstart.error";

	// configpane.qs.xmlrpc.error
	public static final String CONFIGPANE_QS_XMLRPC_ERROR = "configpane.qs.xmlrpc.error";

	// configpane.qs.domain.error
	public static final String CONFIGPANE_QS_DOMAIN_ERROR = "configpane.qs.domain.error";

	// configpane.qs.domain.xmlrpcerror
	public static final String CONFIGPANE_QS_DOMAIN_XMLRPCERROR = "configpane.qs.domain.xmlrpcerror";

	// configpane.qs.setdomain.xmlrpcerror
	public static final String CONFIGPANE_QS_SETDOMAIN_XMLRPCERROR = "configpane.qs.setdomain.xmlrpcerror";

	// configpane.rs.conf.error
	public static final String CONFIGPANE_RS_CONF_ERROR = "configpane.rs.conf.error";

	// configpane.rs.xmlrpc.error
	public static final String CONFIGPANE_RS_XMLRPC_ERROR = "configpane.rs.xmlrpc.error";

	// configpane.rs.timeout
	public static final String CONFIGPANE_RS_TIMEOUT = "configpane.rs.timeout";

	// configpane.rs.ip.error
	public static final String CONFIGPANE_RS_IP_ERROR = "configpane.rs.ip.error";

	// configpane.ls.conf.error
	public static final String CONFIGPANE_LS_CONF_ERROR = "configpane.ls.conf.error";

	// configpane.ls.unconfig.error
	public static final String CONFIGPANE_LS_UNCONFIG_ERROR = "configpane.ls.unconfig.error";

	// configpane.ls.xmlrpc.error
	public static final String CONFIGPANE_LS_XMLRPC_ERROR = "configpane.ls.xmlrpc.error";

	// configpane.ls.timeout
	public static final String CONFIGPANE_LS_TIMEOUT = "configpane.ls.timeout";

	// configpane.mgmt.unconfig.error
	public static final String CONFIGPANE_MGMT_UNCONFIG_ERROR = "configpane.mgmt.unconfig.error";

	// configpane.rs.unconfig.error
	public static final String CONFIGPANE_RS_UNCONFIG_ERROR = "configpane.rs.unconfig.error";

	// configpane.qs.unconfig.error
	public static final String CONFIGPANE_QS_UNCONFIG_ERROR = "configpane.qs.unconfig.error";

	// configpane.mgmt.timeout
	public static final String CONFIGPANE_MGMT_TIMEOUT = "configpane.mgmt.timeout";

	// configpane.mgmt.fb.failed.1
	public static final String CONFIGPANE_MGMT_FB_FAILED = "configpane.mgmt.fb.failed.1";

	// configpane.admin.pwdset
	public static final String CONFIGPANE_ADMIN_PWDSET = "configpane.admin.pwdset";

	// configpane.msg1
	public static final String CONFIGPANE_MSG1 = "configpane.msg1";

	// configpane.msg2
	public static final String CONFIGPANE_MSG2 = "configpane.msg2";

	// configpane.link1
	public static final String CONFIGPANE_LINK1 = "configpane.link1";

	// configpane.link2
	public static final String CONFIGPANE_LINK2 = "configpane.link2";

	// donepane.error.msg.1
	public static final String DONEPANE_ERROR_MSG = "donepane.error.msg.1";

	// dvcpfbpane.msg1
	public static final String DVCPFBPANE_MSG1 = "dvcpfbpane.msg1";

	// dvcpfbpane.msg2
	public static final String DVCPFBPANE_MSG2 = "dvcpfbpane.msg2";

	// dvcpfbpane.msg3
	public static final String DVCPFBPANE_MSG3 = "dvcpfbpane.msg3";

	// dvcpfbpane.msg4
	public static final String DVCPFBPANE_MSG4 = "dvcpfbpane.msg4";

	// dvcpfbpane.msg5
	public static final String DVCPFBPANE_MSG5 = "dvcpfbpane.msg5";

	// setupwizard.button.help
	public static final String SETUPWIZARD_BUTTON_HELP = "setupwizard.button.help";

	// setupwizard.mne.h
	public static final String SETUPWIZARD_MNE_H = "setupwizard.mne.h";

	// setupwizard.button.spacing
	public static final String SETUPWIZARD_BUTTON_SPACING = "setupwizard.button.spacing";

	// default msg, when file not found.
	public static final String FILE_NOT_FOUND_MSG = "file.notfound.msg";

	// incompatible.app.version
	public static final String INCOMPATIBLE_APPLIANCE_VERSION = "incompatible.app.version";
}
