/*
 * Builds the list of MIME content types, each paired with a description, that callers get as Entry
 * objects. When the class loads, every description field is set to a built-in default, a resource
 * bundle is loaded, and each field whose localized key yields a non-null value is overwritten with
 * it. The first call to instance() reads an XML file of entry elements from the classpath, turns
 * each type string into a field name and reads that static field by reflection. The XML therefore
 * decides which types appear and in what order, while the fields supply the text.
 */
package com.oblato.vpm.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * At most one instance is built, through instance(); the private constructor blocks any other
 * creation. All descriptions live in static fields filled during class initialization. The only
 * per-instance state is the ordered list built from the XML file, so every caller shares one list
 * and one set of strings.
 */
public class ContentTypes {

  /**
   * Shared log4j logger for the three places that catch and swallow errors: the static
   * initializer, initLocalization and initialize. None of them rethrows, so a failure shows up
   * only in this log (and on standard error for two of them). The class keeps working with
   * whatever values were set before the failure.
   */
  static Logger logger = Logger.getLogger(ContentTypes.class);
  /**
   * Base name of the resource bundle, in dotted package form, handed to
   * WgResourceBundleLoader.getBundle in the static block. Every key that initLocalization looks up
   * is read from this bundle, and each key starts with ContentTypes.ui.
   */
  static final String resourceFile = "com.oblato.vpm.config.Resource";
  /**
   * The static block loads the bundle into this field once, and only initLocalization reads it. If
   * the load throws, the field keeps this null and initLocalization is never called, so every
   * description stays at its resourceDefaults value.
   */
  static ResourceBundle res = null;
  // UI descriptions for entities that can be managed at the ContentType
  // screen
  private static String application___desc;
  private static String application_activemessage_desc;
  private static String application_andrew_inset_desc;
  private static String application_applefile_desc;
  private static String application_astound_desc;
  private static String application_atomicmail_desc;
  /**
   * application/cals-1840 shows the plain case: the slash and the hyphen both become underscores,
   * and the digits pass through unchanged, giving application_cals_1840.
   */
  private static String application_cals_1840_desc;
  private static String application_commonground_desc;
  private static String application_cybercash_desc;
  private static String application_dca_rft_desc;
  private static String application_dec_dx_desc;
  private static String application_eshop_desc;
  private static String application_hyperstudio_desc;
  private static String application_iges_desc;
  private static String application_mac_binhex40_desc;
  private static String application_macwriteii_desc;
  private static String application_marc_desc;
  private static String application_mathematica_desc;
  private static String application_ms_excel_desc;
  private static String application_mspowerpoint_desc;
  private static String application_msword_desc;
  private static String application_news_message_id_desc;
  private static String application_news_transmission_desc;
  /**
   * application/octet-stream maps to application_octet_stream_desc. Its default text in
   * resourceDefaults is a caution rather than a format name.
   */
  private static String application_octet_stream_desc;
  private static String application_oda_desc;
  private static String application_olescript_desc;
  private static String application_pdf_desc;
  private static String application_pgp_encrypted_desc;
  private static String application_pgp_keys_desc;
  private static String application_pgp_signature_desc;
  private static String application_pkcs10_desc;
  private static String application_pkcs7_mime_desc;
  private static String application_pkcs7_signature_desc;
  private static String application_postscript_desc;
  /**
   * The type application/prs.alvestrand.titrax-sheet mixes dots and hyphens, and both become
   * underscores. The mapping is therefore many-to-one: two types that differ only by '-' versus
   * '.' in the same place would need the same field name, and one field would serve both.
   */
  private static String application_prs_alvestrand_titrax_sheet_desc;
  private static String application_prs_cww_desc;
  private static String application_prs_nprend_desc;
  private static String application_realnetworksupgrade_desc;
  private static String application_remote_printing_desc;
  private static String application_riscos_desc;
  private static String application_rtf_desc;
  private static String application_set_payment_desc;
  private static String application_set_payment_initiation_desc;
  private static String application_set_registration_desc;
  private static String application_set_registration_initiation_desc;
  private static String application_sgml_desc;
  private static String application_sgml_open_catalog_desc;
  private static String application_slate_desc;
  private static String application_vis5d_desc;
  /**
   * Field names keep the letter case of the MIME type, as in 3M and Post_it_Notes here. Java field
   * lookup is case-sensitive, so the XML must spell the type with the same capitals for
   * getDeclaredField to find this field.
   */
  private static String application_vnd_3M_Post_it_Notes_desc;
  private static String application_vnd_FloGraphIt_desc;
  private static String application_vnd_acucobol_desc;
  private static String application_vnd_anser_web_certificate_issue_initiation_desc;
  private static String application_vnd_anser_web_funds_transfer_initiation_desc;
  private static String application_vnd_audiograph_desc;
  private static String application_vnd_businessobjects_desc;
  private static String application_vnd_claymore_desc;
  private static String application_vnd_commerce_battelle_desc;
  private static String application_vnd_commonspace_desc;
  private static String application_vnd_cosmocaller_desc;
  private static String application_vnd_cybank_desc;
  private static String application_vnd_dna_desc;
  private static String application_vnd_dxr_desc;
  private static String application_vnd_ecdis_update_desc;
  private static String application_vnd_ecowin_chart_desc;
  private static String application_vnd_ecowin_filerequest_desc;
  private static String application_vnd_ecowin_fileupdate_desc;
  private static String application_vnd_ecowin_series_desc;
  private static String application_vnd_ecowin_seriesrequest_desc;
  /**
   * The 1 and 2 suffixes are not part of any MIME type. initialize appends them whenever it meets
   * application/vnd.ecowin.seriesupdate, alternating between the two, so each occurrence of that
   * type in the XML resolves to one of these two fields. Resource keys use the same suffixed form.
   */
  private static String application_vnd_ecowin_seriesupdate1_desc; // This is to 
                                                                      // handle 
                                                                      // the
                                                                      // duplication 
                                                                      // of
                                                                      // application/vnd.ecowin.seriesupdate
  private static String application_vnd_ecowin_seriesupdate2_desc; // This is to handle the
                                                                      // duplication of
                                                                      // application/vnd.ecowin.seriesupdate
  private static String application_vnd_enliven_desc;
  private static String application_vnd_epson_quickanime_desc;
  private static String application_vnd_epson_salt_desc;
  private static String application_vnd_fdf_desc;
  private static String application_vnd_ffsns_desc;
  private static String application_vnd_framemaker_desc;
  private static String application_vnd_fujitsu_oasys_desc;
  private static String application_vnd_fujitsu_oasys2_desc;
  private static String application_vnd_fujitsu_oasys3_desc;
  private static String application_vnd_fujitsu_oasysgp_desc;
  private static String application_vnd_fujitsu_oasysprs_desc;
  private static String application_vnd_fujixerox_docuworks_desc;
  private static String application_vnd_fut_misnet_desc;
  /**
   * Upper-case segments such as HPGL, PCL and PCLXL are kept as written. A lower-case spelling of
   * the type in the XML would not map to these fields and would throw in initialize.
   */
  private static String application_vnd_hp_HPGL_desc;
  private static String application_vnd_hp_PCL_desc;
  private static String application_vnd_hp_PCLXL_desc;
  private static String application_vnd_hp_hps_desc;
  private static String application_vnd_ibm_MiniPay_desc;
  private static String application_vnd_ibm_modcap_desc;
  private static String application_vnd_intercon_formnet_desc;
  private static String application_vnd_intertrust_digibox_desc;
  private static String application_vnd_intertrust_nncp_desc;
  private static String application_vnd_intu_qbo_desc;
  private static String application_vnd_is_xpr_desc;
  private static String application_vnd_japannet_directory_service_desc;
  private static String application_vnd_japannet_jpnstore_wakeup_desc;
  private static String application_vnd_japannet_payment_wakeup_desc;
  private static String application_vnd_japannet_registration_desc;
  private static String application_vnd_japannet_registration_wakeup_desc;
  private static String application_vnd_japannet_setstore_wakeup_desc;
  private static String application_vnd_japannet_verification_desc;
  private static String application_vnd_japannet_verification_wakeup_desc;
  private static String application_vnd_koan_desc;
  private static String application_vnd_lotus_1_2_3_desc;
  private static String application_vnd_lotus_approach_desc;
  private static String application_vnd_lotus_freelance_desc;
  private static String application_vnd_lotus_organizer_desc;
  private static String application_vnd_lotus_screencam_desc;
  private static String application_vnd_lotus_wordpro_desc;
  private static String application_vnd_meridian_slingshot_desc;
  private static String application_vnd_mif_desc;
  private static String application_vnd_minisoft_hp3000_save_desc;
  private static String application_vnd_mitsubishi_misty_guard_trustweb_desc;
  private static String application_vnd_ms_artgalry_desc;
  private static String application_vnd_ms_asf_desc;
  private static String application_vnd_ms_powerpoint_desc;
  private static String application_vnd_ms_project_desc;
  private static String application_vnd_ms_tnef_desc;
  private static String application_vnd_ms_works_desc;
  private static String application_vnd_ms_wms_hdr_asfv1_desc;
  private static String application_vnd_music_niff_desc;
  private static String application_vnd_musician_desc;
  private static String application_vnd_netfpx_desc;
  private static String application_vnd_noblenet_directory_desc;
  private static String application_vnd_noblenet_sealer_desc;
  private static String application_vnd_noblenet_web_desc;
  private static String application_vnd_novadigm_EDM_desc;
  private static String application_vnd_novadigm_EDX_desc;
  private static String application_vnd_novadigm_EXT_desc;
  private static String application_vnd_osa_netdeploy_desc;
  private static String application_vnd_powerbuilder6_desc;
  private static String application_vnd_powerbuilder6_s_desc;
  private static String application_vnd_publishare_delta_tree_desc;
  private static String application_vnd_rapid_desc;
  private static String application_vnd_rn_realplayer_desc;
  private static String application_vnd_seemail_desc;
  private static String application_vnd_shana_informed_formdata_desc;
  private static String application_vnd_shana_informed_formtemplate_desc;
  private static String application_vnd_shana_informed_interchange_desc;
  private static String application_vnd_shana_informed_package_desc;
  private static String application_vnd_street_stream_desc;
  private static String application_vnd_svd_desc;
  private static String application_vnd_swiftview_ics_desc;
  private static String application_vnd_truedoc_desc;
  private static String application_vnd_uplanet_alert_desc;
  private static String application_vnd_uplanet_alert_wbxml_desc;
  private static String application_vnd_uplanet_bearer_choi_wbxml_desc;
  private static String application_vnd_uplanet_bearer_choice_desc;
  private static String application_vnd_uplanet_cacheop_desc;
  private static String application_vnd_uplanet_cacheop_wbxml_desc;
  private static String application_vnd_uplanet_channel_desc;
  private static String application_vnd_uplanet_channel_wbxml_desc;
  private static String application_vnd_uplanet_list_desc;
  private static String application_vnd_uplanet_list_wbxml_desc;
  private static String application_vnd_uplanet_listcmd_desc;
  private static String application_vnd_uplanet_listcmd_wbxml_desc;
  private static String application_vnd_uplanet_signal_desc;
  private static String application_vnd_visio_desc;
  private static String application_vnd_webturbo_desc;
  private static String application_vnd_wrq_hp3000_labelled_desc;
  private static String application_vnd_wt_stf_desc;
  private static String application_vnd_xara_desc;
  private static String application_vnd_yellowriver_custom_menu_desc;
  private static String application_wita_desc;
  private static String application_wordperfect5_1_desc;
  private static String application_write_desc;
  private static String application_x_alpha_form_desc;
  private static String application_x_asap_desc;
  private static String application_x_bcpio_desc;
  private static String application_x_chat_desc;
  private static String application_x_cpio_desc;
  private static String application_x_csh_desc;
  private static String application_x_cu_seemee_desc;
  private static String application_x_demoshield_desc;
  private static String application_x_director_desc;
  private static String application_x_dvi_desc;
  private static String application_x_framemaker_desc;
  private static String application_x_gtar_desc;
  private static String application_x_ica_desc;
  private static String application_x_installshield_desc;
  private static String application_x_javascript_desc;
  private static String application_x_koan_desc;
  private static String application_x_latex_desc;
  private static String application_x_mif_desc;
  private static String application_x_msaddr_desc;
  private static String application_x_mms_framed_desc;
  private static String application_x_mswallet_desc;
  private static String application_x_net_install_desc;
  private static String application_x_nokia_9000_add_on_software_desc;
  private static String application_x_ns_proxy_autoconfig_desc;
  private static String application_x_oleobject_desc;
  private static String application_x_olescript_desc;
  private static String application_x_p3d_desc;
  private static String application_x_pcn_desc;
  /**
   * application/pdf and application/x-pdf are distinct type strings, so each has its own field,
   * resource key and default. Their defaults differ, one being empty, so the two can show
   * different text.
   */
  private static String application_x_pdf_desc;
  private static String application_x_perl_desc;
  private static String application_x_pn_realaudio_desc;
  private static String application_x_pn_realmedia_desc;
  private static String application_x_pointplus_desc;
  private static String application_x_rad_powermedia_desc;
  private static String application_x_sh_desc;
  private static String application_x_shar_desc;
  private static String application_x_shockwave_flash_desc;
  private static String application_x_sprite_desc;
  private static String application_x_stuffit_desc;
  private static String application_x_tar_desc;
  private static String application_x_tcl_desc;
  private static String application_x_tex_desc;
  private static String application_x_texinfo_desc;
  private static String application_x_troff_desc;
  private static String application_x_troff_man_desc;
  private static String application_x_troff_me_desc;
  private static String application_x_troff_ms_desc;
  private static String application_x_ustar_desc;
  private static String application_x_wais_source_desc;
  private static String application_x_oblato_cloaked_desc;
  private static String application_x_webbasic_desc;
  private static String application_x_wintalk_desc;
  private static String application_x_wls_desc;
  private static String application_x_wms_LogStats_desc;
  /**
   * The type application/x400-bp has no dot, so only its slash and hyphen change, giving
   * application_x400_bp. Digits next to letters are left untouched by every replacement pass.
   */
  private static String application_x400_bp_desc;
  private static String application_xml_desc;
  private static String application_zip_desc;
  private static String audio___desc;
  private static String audio_32kadpcm_desc;
  private static String audio_basic_desc;
  private static String audio_echospeech_desc;
  private static String audio_vnd_qcelp_desc;
  private static String audio_voxware_desc;
  private static String audio_x_aiff_desc;
  private static String audio_x_mpeg_desc;
  /**
   * audio/x-mpeg-2 has a hyphen before a digit. Both hyphens become underscores, giving
   * audio_x_mpeg_2, and the field name ends with _2_desc.
   */
  private static String audio_x_mpeg_2_desc;
  private static String audio_x_wav_desc;
  private static String chemical___desc;
  private static String chemical_x_cdx_desc;
  private static String chemical_x_cif_desc;
  private static String chemical_x_chem3d_desc;
  private static String chemical_x_cmdf_desc;
  private static String chemical_x_cml_desc;
  private static String chemical_x_daylight_smiles_desc;
  private static String chemical_x_csml_desc;
  private static String chemical_x_galactic_spc_desc;
  private static String chemical_x_gaussian_input_desc;
  private static String chemical_x_gaussian_cube_desc;
  private static String chemical_x_isostar_desc;
  private static String chemical_x_jcamp_dx_desc;
  private static String chemical_x_kinemage_desc;
  private static String chemical_x_mdl_molfile_desc;
  private static String chemical_x_mdl_rxnfile_desc;
  private static String chemical_x_mdl_tgf_desc;
  private static String chemical_x_macmolecule_desc;
  private static String chemical_x_macromodel_input_desc;
  private static String chemical_x_mopac_input_desc;
  private static String chemical_x_pdb_desc;
  private static String chemical_x_xyz_desc;
  private static String chemical_x_vmd_desc;
  private static String drawing___desc;
  private static String drawing_x_dwf_desc;
  private static String graphics___desc;
  private static String graphics_x_inventor_desc;
  private static String image___desc;
  private static String image_cgm_desc;
  private static String image_fif_desc;
  private static String image_g3fax_desc;
  private static String image_gif_desc;
  private static String image_ief_desc;
  private static String image_jpeg_desc;
  private static String image_naplps_desc;
  private static String image_png_desc;
  private static String image_prs_btif_desc;
  private static String image_tiff_desc;
  private static String image_vnd_dwg_desc;
  private static String image_vnd_dxf_desc;
  private static String image_vnd_fastbidsheet_desc;
  private static String image_vnd_fpx_desc;
  private static String image_vnd_net_fpx_desc;
  private static String image_vnd_svf_desc;
  private static String image_vnd_xiff_desc;
  private static String image_wavelet_desc;
  private static String image_x_cals_desc;
  private static String image_x_cmu_raster_desc;
  private static String image_x_cmx_desc;
  private static String image_x_dwg_desc;
  private static String image_x_dxf_desc;
  private static String image_x_mgx_dsf_desc;
  private static String image_x_ms_bmp_desc;
  private static String image_x_photo_cd_desc;
  private static String image_x_pict_desc;
  /**
   * image/png and image/x-png are different type strings, so they get separate fields.
   * resourceDefaults gives both the same text.
   */
  private static String image_x_png_desc;
  private static String image_x_portable_anymap_desc;
  private static String image_x_portable_bitmap_desc;
  private static String image_x_portable_graymap_desc;
  private static String image_x_portable_pixmap_desc;
  private static String image_x_rgb_desc;
  private static String image_x_svf_desc;
  private static String image_x_xbitmap_desc;
  private static String image_x_xwindowdump_desc;
  private static String image_xpm_desc;
  private static String message___desc;
  private static String message_delivery_status_desc;
  private static String message_disposition_notification_desc;
  private static String message_external_body_desc;
  private static String message_http_desc;
  private static String message_news_desc;
  private static String message_partial_desc;
  private static String message_rfc822_desc;
  private static String model___desc;
  private static String model_iges_desc;
  private static String model_mesh_desc;
  private static String model_vnd_dwf_desc;
  private static String model_vrml_desc;
  private static String multipart___desc;
  private static String multipart_alternative_desc;
  private static String multipart_appledouble_desc;
  private static String multipart_byteranges_desc;
  private static String multipart_digest_desc;
  private static String multipart_encrypted_desc;
  private static String multipart_form_data_desc;
  private static String multipart_header_set_desc;
  private static String multipart_mixed_desc;
  private static String multipart_parallel_desc;
  private static String multipart_related_desc;
  private static String multipart_report_desc;
  private static String multipart_signed_desc;
  private static String multipart_voice_message_desc;
  private static String text___desc;
  private static String text_css_desc;
  private static String text_enriched_desc;
  private static String text_html_desc;
  private static String text_javascript_desc;
  private static String text_plain_desc;
  private static String text_richtext_desc;
  private static String text_sgml_desc;
  private static String text_tab_separated_values_desc;
  private static String text_uri_list_desc;
  private static String text_vbscript_desc;
  private static String text_vnd_abc_desc;
  private static String text_vnd_fmi_flexstor_desc;
  /**
   * text/vnd.in3d.3dml has two dots and keeps its digits, giving text_vnd_in3d_3dml.
   */
  private static String text_vnd_in3d_3dml_desc;
  private static String text_vnd_in3d_spot_desc;
  private static String text_vnd_latex_z_desc;
  private static String text_x_setext_desc;
  /**
   * Paired with text_x_speech2_desc. Which of the two an XML entry reads depends on a single
   * toggle in initialize. That toggle is also flipped by application/vnd.ecowin.seriesupdate
   * entries, so the order of both duplicated types in the XML matters.
   */
  private static String text_x_speech1_desc; // This handles the duplication
                                                // of text/x-speech
  private static String text_x_speech2_desc; // This handles the duplication
                                                // of text/x-speech
  private static String text_xml_desc;
  private static String video___desc;
  private static String video_mpeg_desc;
  private static String video_mpeg_2_desc;
  private static String video_quicktime_desc;
  private static String video_vdo_desc;
  private static String video_vivo_desc;
  private static String video_vnd_motorola_video_desc;
  private static String video_vnd_motorola_videop_desc;
  private static String video_vnd_vivo_desc;
  private static String video_x_ms_asf_desc;
  private static String video_x_msvideo_desc;
  private static String video_x_sgi_movie_desc;
  private static String workbook___desc;
  private static String workbook_formulaone_desc;
  /**
   * Top-level types that begin with x- follow the same rule: x-conference/x-cooltalk becomes
   * x_conference_x_cooltalk, with both hyphens turned into underscores.
   */
  private static String x_conference_x_cooltalk_desc;
  private static String x_form_x_openscape_desc;
  private static String x_model_x_mesh_desc;
  private static String x_music_x_midi_desc;
  private static String x_script_x_wfxclient_desc;
  private static String x_world___desc;
  private static String x_world_x_3dmf_desc;
  private static String x_world_x_svr_desc;
  private static String x_world_x_vream_desc;
  private static String x_world_x_vrml_desc;
  private static String x_world_x_vrt_desc;
  /**
   * Adding a content type takes a field here, a default in resourceDefaults, a lookup in
   * initLocalization if it is to be localized, and an entry in the XML file. Without the field,
   * initialize throws when it reaches that entry and stops reading the rest of the file.
   */
  private static String x_world_x_wvr_desc;

  /**
   * Assigns the built-in description, English text or an empty string, to every field. It runs
   * first in the static block so every field is non-null before bundle values are laid over it.
   * Without it, a field not overwritten from the bundle would stay null, and the reflective read
   * in initialize would put a null description into its Entry.
   */
  private static void resourceDefaults() {
    // An empty string means there is no built-in text. The Entry for such a type carries an empty
    // description unless the bundle supplies one.
    application___desc = "";
    application_activemessage_desc = "Active message";
    application_andrew_inset_desc = "AFS ez inset";
    application_applefile_desc = "generic Macintosh files";
    application_astound_desc = "Astound Web Player";
    application_atomicmail_desc = "Atomic Mail";
    application_cals_1840_desc = "CALS (RFC 1895)";
    application_commonground_desc = "";
    application_cybercash_desc = "";
    application_dca_rft_desc = "";
    application_dec_dx_desc = "";
    application_eshop_desc = "";
    application_hyperstudio_desc = "";
    application_iges_desc = "";
    application_mac_binhex40_desc = "";
    application_macwriteii_desc = "";
    application_marc_desc = "";
    application_mathematica_desc = "";
    application_ms_excel_desc = "Excel spreadsheet";
    application_mspowerpoint_desc = "Microsoft Powerpoint";
    application_msword_desc = "";
    application_news_message_id_desc = "";
    application_news_transmission_desc = "";
    application_octet_stream_desc = "Be careful with this one";
    application_oda_desc = "";
    application_olescript_desc = "";
    application_pdf_desc = "";
    application_pgp_encrypted_desc = "PGP encrypted (RFC 2015)";
    application_pgp_keys_desc = "PGP keys (RFC 2015)";
    application_pgp_signature_desc = "PGP signature (RFC 2015)";
    application_pkcs10_desc = "";
    application_pkcs7_mime_desc = "";
    application_pkcs7_signature_desc = "";
    application_postscript_desc = "PostScript";
    application_prs_alvestrand_titrax_sheet_desc = "";
    application_prs_cww_desc = "";
    application_prs_nprend_desc = "";
    application_realnetworksupgrade_desc = "";
    application_remote_printing_desc = "";
    application_riscos_desc = "";
    application_rtf_desc = "Microsoft Rich Text Format";
    application_set_payment_desc = "SET payment";
    application_set_payment_initiation_desc = "";
    application_set_registration_desc = "";
    application_set_registration_initiation_desc = "";
    application_sgml_desc = "SGML application (RFC 1874)";
    application_sgml_open_catalog_desc = "";
    application_slate_desc = "";
    application_vis5d_desc = "Vis5D 5-dimensional data";
    application_vnd_3M_Post_it_Notes_desc = "";
    application_vnd_FloGraphIt_desc = "";
    application_vnd_acucobol_desc = "";
    application_vnd_anser_web_certificate_issue_initiation_desc = "";
    application_vnd_anser_web_funds_transfer_initiation_desc = "";
    application_vnd_audiograph_desc = "";
    application_vnd_businessobjects_desc = "";
    application_vnd_claymore_desc = "";
    application_vnd_commerce_battelle_desc = "";
    application_vnd_commonspace_desc = "";
    application_vnd_cosmocaller_desc = "";
    application_vnd_cybank_desc = "";
    application_vnd_dna_desc = "";
    application_vnd_dxr_desc = "";
    application_vnd_ecdis_update_desc = "";
    application_vnd_ecowin_chart_desc = "";
    application_vnd_ecowin_filerequest_desc = "";
    application_vnd_ecowin_fileupdate_desc = "";
    application_vnd_ecowin_series_desc = "";
    application_vnd_ecowin_seriesrequest_desc = "";
    // Both halves of the duplicated seriesupdate type get a value, so whichever suffix initialize
    // picks, the field it reads is set.
    application_vnd_ecowin_seriesupdate1_desc = "";
    application_vnd_ecowin_seriesupdate2_desc = "";
    application_vnd_enliven_desc = "";
    application_vnd_epson_quickanime_desc = "";
    application_vnd_epson_salt_desc = "";
    application_vnd_fdf_desc = "";
    application_vnd_ffsns_desc = "";
    application_vnd_framemaker_desc = "";
    application_vnd_fujitsu_oasys_desc = "";
    application_vnd_fujitsu_oasys2_desc = "";
    application_vnd_fujitsu_oasys3_desc = "";
    application_vnd_fujitsu_oasysgp_desc = "";
    application_vnd_fujitsu_oasysprs_desc = "";
    application_vnd_fujixerox_docuworks_desc = "";
    application_vnd_fut_misnet_desc = "";
    application_vnd_hp_HPGL_desc = "";
    application_vnd_hp_PCL_desc = "";
    application_vnd_hp_PCLXL_desc = "";
    application_vnd_hp_hps_desc = "";
    application_vnd_ibm_MiniPay_desc = "";
    application_vnd_ibm_modcap_desc = "";
    application_vnd_intercon_formnet_desc = "";
    application_vnd_intertrust_digibox_desc = "";
    application_vnd_intertrust_nncp_desc = "";
    application_vnd_intu_qbo_desc = "";
    application_vnd_is_xpr_desc = "";
    application_vnd_japannet_directory_service_desc = "";
    application_vnd_japannet_jpnstore_wakeup_desc = "";
    application_vnd_japannet_payment_wakeup_desc = "";
    application_vnd_japannet_registration_desc = "";
    application_vnd_japannet_registration_wakeup_desc = "";
    application_vnd_japannet_setstore_wakeup_desc = "";
    application_vnd_japannet_verification_desc = "";
    application_vnd_japannet_verification_wakeup_desc = "";
    application_vnd_koan_desc = "";
    application_vnd_lotus_1_2_3_desc = "";
    application_vnd_lotus_approach_desc = "";
    application_vnd_lotus_freelance_desc = "";
    application_vnd_lotus_organizer_desc = "";
    application_vnd_lotus_screencam_desc = "";
    application_vnd_lotus_wordpro_desc = "";
    application_vnd_meridian_slingshot_desc = "";
    application_vnd_mif_desc = "";
    application_vnd_minisoft_hp3000_save_desc = "";
    application_vnd_mitsubishi_misty_guard_trustweb_desc = "";
    application_vnd_ms_artgalry_desc = "";
    application_vnd_ms_asf_desc = "";
    application_vnd_ms_powerpoint_desc = "";
    application_vnd_ms_project_desc = "";
    application_vnd_ms_tnef_desc = "";
    application_vnd_ms_works_desc = "";
    application_vnd_ms_wms_hdr_asfv1_desc = "Used in Windows Media streams";
    application_vnd_music_niff_desc = "";
    application_vnd_musician_desc = "";
    application_vnd_netfpx_desc = "";
    application_vnd_noblenet_directory_desc = "";
    application_vnd_noblenet_sealer_desc = "";
    application_vnd_noblenet_web_desc = "";
    application_vnd_novadigm_EDM_desc = "";
    application_vnd_novadigm_EDX_desc = "";
    application_vnd_novadigm_EXT_desc = "";
    application_vnd_osa_netdeploy_desc = "";
    application_vnd_powerbuilder6_desc = "";
    application_vnd_powerbuilder6_s_desc = "";
    application_vnd_publishare_delta_tree_desc = "";
    application_vnd_rapid_desc = "";
    application_vnd_rn_realplayer_desc = "";
    application_vnd_seemail_desc = "";
    application_vnd_shana_informed_formdata_desc = "";
    application_vnd_shana_informed_formtemplate_desc = "";
    application_vnd_shana_informed_interchange_desc = "";
    application_vnd_shana_informed_package_desc = "";
    application_vnd_street_stream_desc = "";
    application_vnd_svd_desc = "";
    application_vnd_swiftview_ics_desc = "";
    application_vnd_truedoc_desc = "";
    application_vnd_uplanet_alert_desc = "";
    application_vnd_uplanet_alert_wbxml_desc = "";
    application_vnd_uplanet_bearer_choi_wbxml_desc = "";
    application_vnd_uplanet_bearer_choice_desc = "";
    application_vnd_uplanet_cacheop_desc = "";
    application_vnd_uplanet_cacheop_wbxml_desc = "";
    application_vnd_uplanet_channel_desc = "";
    application_vnd_uplanet_channel_wbxml_desc = "";
    application_vnd_uplanet_list_desc = "";
    application_vnd_uplanet_list_wbxml_desc = "";
    application_vnd_uplanet_listcmd_desc = "";
    application_vnd_uplanet_listcmd_wbxml_desc = "";
    application_vnd_uplanet_signal_desc = "";
    application_vnd_visio_desc = "";
    application_vnd_webturbo_desc = "";
    application_vnd_wrq_hp3000_labelled_desc = "";
    application_vnd_wt_stf_desc = "";
    application_vnd_xara_desc = "";
    application_vnd_yellowriver_custom_menu_desc = "";
    application_wita_desc = "Wang Info. Transfer Format (Wang)";
    application_wordperfect5_1_desc = "WordPerfect 5.1 document";
    application_write_desc = "";
    application_x_alpha_form_desc = "Specialized data entry forms";
    application_x_asap_desc = "ASAP WordPower";
    application_x_bcpio_desc = "Old CPIO format";
    application_x_chat_desc = "Interactive chat (Ichat)";
    application_x_cpio_desc = "POSIX CPIO format";
    application_x_csh_desc = "UNIX c-shell program";
    application_x_cu_seemee_desc = "";
    application_x_demoshield_desc = "";
    application_x_director_desc = "Macromedia Shockwave";
    application_x_dvi_desc = "TeX dvi format";
    application_x_framemaker_desc = "FrameMaker Documents (Frame)";
    application_x_gtar_desc = "Gnu tar format";
    application_x_ica_desc = "";
    application_x_installshield_desc = "";
    application_x_javascript_desc = "JavaScript";
    application_x_koan_desc = "Koan music data (SSeyo)";
    application_x_latex_desc = "LaTeX document";
    application_x_mif_desc = "Maker Interchange Format (FrameMaker)";
    application_x_msaddr_desc = "";
    application_x_mms_framed_desc = "Used in Windows Media streams";
    application_x_mswallet_desc = "";
    application_x_net_install_desc = "Net Install (20/20 Software)";
    application_x_nokia_9000_add_on_software_desc = "";
    application_x_ns_proxy_autoconfig_desc = "autoconfiguration (Netscape)";
    application_x_oleobject_desc = "OLE Object";
    application_x_olescript_desc = "OLE script e.g., Visual Basic";
    application_x_p3d_desc = "Play3D 3d scene data (Play3D)";
    application_x_pcn_desc = "Pointcast news data";
    application_x_pdf_desc = "Adobe Acrobat PDF";
    application_x_perl_desc = "Perl program";
    application_x_pn_realaudio_desc = "Realaudio (Progressive Networks)";
    application_x_pn_realmedia_desc = "RealPlayer";
    application_x_pointplus_desc = "PointPlus presentation data";
    application_x_rad_powermedia_desc = "PowerMedia multimedia";
    application_x_sh_desc = "UNIX bourne shell program";
    application_x_shar_desc = "UNIX sh shell archive";
    application_x_shockwave_flash_desc = "Shockwave Flash";
    application_x_sprite_desc = "Sizzler real-time video/animation";
    application_x_stuffit_desc = "Macintosh Stuffit Archive";
    application_x_tar_desc = "4.3BSD tar format";
    application_x_tcl_desc = "Tcl (Tool Control Language) program";
    application_x_tex_desc = "TeX/LaTeX document";
    application_x_texinfo_desc = "GNU TexInfo document";
    application_x_troff_desc = "Troff document";
    application_x_troff_man_desc = "Troff document with MAN macros";
    application_x_troff_me_desc = "Troff document with ME macros";
    application_x_troff_ms_desc = "Troff document with MS macros";
    application_x_ustar_desc = "POSIX tar format";
    application_x_wais_source_desc = "WAIS sources";
    application_x_oblato_cloaked_desc = "Used by OblaTo for locked attachments";
    application_x_webbasic_desc = "Visual Basic objects";
    application_x_wintalk_desc = "WinTalk a talk for Windows";
    application_x_wls_desc = "OblaTo LiveSecurity";
    application_x_wms_LogStats_desc = "Used in Windows Media streams";
    application_x400_bp_desc = "X.400 mail message body part (RFC 1494)";
    application_xml_desc = "";
    application_zip_desc = "DOS/PC - Pkzipped archive";
    audio___desc = "";
    audio_32kadpcm_desc = "";
    audio_basic_desc = "";
    audio_echospeech_desc = "compressed speech (Echo Speech Corp.)";
    audio_vnd_qcelp_desc = "";
    audio_voxware_desc = "Toolvox speech audio (Voxware)";
    audio_x_aiff_desc = "Macintosh audio format (Apple)";
    audio_x_mpeg_desc = "MPEG audio";
    audio_x_mpeg_2_desc = "MPEG-2 audio";
    audio_x_wav_desc = "Microsoft audio";
    chemical___desc = "";
    chemical_x_cdx_desc = "ChemDraw Exchange Model";
    chemical_x_cif_desc = "Crystallographic Interchange Format";
    chemical_x_chem3d_desc = "Chem3D file";
    chemical_x_cmdf_desc = "CrystalMaker Data format";
    chemical_x_cml_desc = "Chemical Markup Language";
    chemical_x_daylight_smiles_desc = "Daylight SMILES";
    chemical_x_csml_desc = "Chemical Style Markup Language";
    // The two literals are joined at compile time into one constant string.
    chemical_x_galactic_spc_desc = "PC format for spectral and chromatographic " +
        "data";
    chemical_x_gaussian_input_desc = "Gaussian Input format";
    chemical_x_gaussian_cube_desc = "Gaussian Cube (Wavefunction) format";
    chemical_x_isostar_desc = "IsoStar Library of intermolecular interactions";
    chemical_x_jcamp_dx_desc = "JCAMP Spectroscopic Data Exchange Format";
    chemical_x_kinemage_desc = "Kinetic (Protein Structure) Images";
    chemical_x_mdl_molfile_desc = "MDL Molfile";
    chemical_x_mdl_rxnfile_desc = "MDL Reaction format";
    chemical_x_mdl_tgf_desc = "MDL Transportable Graphics Format";
    chemical_x_macmolecule_desc = "MacMolecule File Format";
    chemical_x_macromodel_input_desc = "MacroModel Molecular Mechanics";
    chemical_x_mopac_input_desc = "MOPAC Input format";
    chemical_x_pdb_desc = "Protein DataBank";
    chemical_x_xyz_desc = "Co-ordinate Animation format";
    chemical_x_vmd_desc = "Visual Molecular Dynamics";
    drawing___desc = "";
    drawing_x_dwf_desc = "Autocad WHIP vector drawings";
    graphics___desc = "";
    graphics_x_inventor_desc = "Open Inventor 3-D scenes";
    image___desc = "";
    image_cgm_desc = "Computer Graphics Metafile";
    image_fif_desc = "Fractal Image Format";
    image_g3fax_desc = "Group III Fax (RFC 1494)";
    image_gif_desc = "Graphic Interchange Format (Compuserve)";
    image_ief_desc = "Image Exchange Format (RFC 1314)";
    image_jpeg_desc = "JPEG";
    image_naplps_desc = "North Am. Presentation Layer Protocol";
    image_png_desc = "Portable Network Graphics format";
    image_prs_btif_desc = "";
    image_tiff_desc = "TIFF";
    image_vnd_dwg_desc = "";
    image_vnd_dxf_desc = "";
    image_vnd_fastbidsheet_desc = "";
    image_vnd_fpx_desc = "";
    image_vnd_net_fpx_desc = "";
    image_vnd_svf_desc = "";
    image_vnd_xiff_desc = "";
    image_wavelet_desc = "Wavelet-compressed";
    image_x_cals_desc = "CALS Type 1 or 2";
    image_x_cmu_raster_desc = "CMU raster";
    image_x_cmx_desc = "CMX vector image";
    image_x_dwg_desc = "AutoCad Drawing";
    image_x_dxf_desc = "AutoCad DXF file";
    image_x_mgx_dsf_desc = "QuickSilver active image";
    image_x_ms_bmp_desc = "Microsoft Windows bitmap";
    image_x_photo_cd_desc = "Kodak Photo-CD";
    image_x_pict_desc = "Macintosh PICT format";
    image_x_png_desc = "Portable Network Graphics format";
    image_x_portable_anymap_desc = "PNM (UNIX PPM package)";
    image_x_portable_bitmap_desc = "PBM (UNIX PPM package)";
    image_x_portable_graymap_desc = "PGM (UNIX PPM package)";
    image_x_portable_pixmap_desc = "PPM (UNIX PPM package)";
    image_x_rgb_desc = "RGB";
    image_x_svf_desc = "Simple Vector Format";
    image_x_xbitmap_desc = "X-Windows bitmap (b/w)";
    image_x_xwindowdump_desc = "X Windowdump format";
    image_xpm_desc = "X-Windows pixelmap (8-bit color)";
    message___desc = "";
    message_delivery_status_desc = "";
    message_disposition_notification_desc = "";
    message_external_body_desc = "";
    message_http_desc = "";
    message_news_desc = "";
    message_partial_desc = "";
    message_rfc822_desc = "";
    model___desc = "";
    model_iges_desc = "cad files";
    model_mesh_desc = "see RFC 2077";
    model_vnd_dwf_desc = "cad files";
    model_vrml_desc = "VRML models";
    multipart___desc = "";
    multipart_alternative_desc = "";
    multipart_appledouble_desc = "";
    multipart_byteranges_desc = "";
    multipart_digest_desc = "";
    multipart_encrypted_desc = "";
    multipart_form_data_desc = "";
    multipart_header_set_desc = "";
    multipart_mixed_desc = "";
    multipart_parallel_desc = "";
    multipart_related_desc = "";
    multipart_report_desc = "";
    multipart_signed_desc = "";
    multipart_voice_message_desc = "";
    text___desc = "";
    text_css_desc = "Cascading Stylesheets";
    text_enriched_desc = "Enriched text markup (RFC 1896)";
    text_html_desc = "HTML text data (RFC 1866)";
    text_javascript_desc = "Javascript program";
    text_plain_desc = "Plain text: documents; program listings";
    text_richtext_desc = "richtext (RFC 1521)";
    text_sgml_desc = "SGML documents (RFC 1874)";
    text_tab_separated_values_desc = "Tab-separated values (tabular)";
    text_uri_list_desc = "lists of URLs";
    text_vbscript_desc = "VBScript program";
    text_vnd_abc_desc = "";
    text_vnd_fmi_flexstor_desc = "";
    text_vnd_in3d_3dml_desc = "";
    text_vnd_in3d_spot_desc = "";
    text_vnd_latex_z_desc = "";
    text_x_setext_desc = "Structure enhanced text";
    // Both text/x-speech variants get the same default text. Unless the bundle gives them
    // different text, getContentTypes returns two entries with identical type and description.
    text_x_speech1_desc = "Speech synthesis data";
    text_x_speech2_desc = "Speech synthesis data";
    text_xml_desc = "";
    video___desc = "";
    video_mpeg_desc = "MPEG video";
    video_mpeg_2_desc = "MPEG-2 video";
    video_quicktime_desc = "Macintosh Quicktime";
    video_vdo_desc = "VDOlive streaming video (VDOnet)";
    video_vivo_desc = "Vivo streaming video (Vivo software)";
    video_vnd_motorola_video_desc = "";
    video_vnd_motorola_videop_desc = "";
    video_vnd_vivo_desc = "";
    video_x_ms_asf_desc = "Microsoft NetShow (streaming audio and video)";
    video_x_msvideo_desc = "Microsoft video";
    video_x_sgi_movie_desc = "SGI Movie format";
    workbook___desc = "";
    workbook_formulaone_desc = "Spreadsheets (Visual Components)";
    x_conference_x_cooltalk_desc = "Netscape Cooltalk chat data (Netscape)";
    x_form_x_openscape_desc = "OpenScape OLE/OCX object";
    x_model_x_mesh_desc = "Computational meshes for numerical simulations";
    x_music_x_midi_desc = "MIDI music data";
    x_script_x_wfxclient_desc = "client-server objects (Wayfarer)";
    x_world___desc = "";
    x_world_x_3dmf_desc = "QuickDraw3D scene data";
    x_world_x_svr_desc = "Viscape Interactive 3d world data";
    x_world_x_vream_desc = "WIRL - VRML data (VREAM)";
    x_world_x_vrml_desc = "VRML data file";
    x_world_x_vrt_desc = "";
    x_world_x_wvr_desc = "WebActive 3d data";
  } // end resourceDefaults

  /**
   * For each defined description string, replace the default value (from
   * resourceDefaults method)
   * with the value found in the Resources file, if the key is found there.
   */
  private static void initLocalization() {
    // A single try wraps every lookup, so an exception from any getResStr call skips all lookups
    // after it. Fields handled before the failure keep their bundle text, and the rest keep their
    // defaults.
    try {
      // Holds the result of the latest lookup. Each if assigns and tests it in one expression, and
      // only a non-null result replaces the field, so a null result leaves the default from
      // resourceDefaults in place.
      String currentRes = null;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/*.desc")) != null)
        application___desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/activemessage.desc")) != null)
        application_activemessage_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/andrew-inset.desc")) != null)
        application_andrew_inset_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/applefile.desc")) != null)
        application_applefile_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/astound.desc")) != null)
        application_astound_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/atomicmail.desc")) != null)
        application_atomicmail_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/cals-1840.desc")) != null)
        application_cals_1840_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/commonground.desc")) != null)
        application_commonground_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/cybercash.desc")) != null)
        application_cybercash_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/dca-rft.desc")) != null)
        application_dca_rft_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/dec-dx.desc")) != null)
        application_dec_dx_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/eshop.desc")) != null)
        application_eshop_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/hyperstudio.desc")) != null)
        application_hyperstudio_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/iges.desc")) != null)
        application_iges_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/mac-binhex40.desc")) != null)
        application_mac_binhex40_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/macwriteii.desc")) != null)
        application_macwriteii_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/marc.desc")) != null)
        application_marc_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/mathematica.desc")) != null)
        application_mathematica_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/ms-excel.desc")) != null)
        application_ms_excel_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/mspowerpoint.desc")) != null)
        application_mspowerpoint_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/msword.desc")) != null)
        application_msword_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/news-message-id.desc")) != null)
        application_news_message_id_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/news-transmission.desc")) != null)
        application_news_transmission_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/octet-stream.desc")) != null)
        application_octet_stream_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/oda.desc")) != null)
        application_oda_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/olescript.desc")) != null)
        application_olescript_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/pdf.desc")) != null)
        application_pdf_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/pgp-encrypted.desc")) != null)
        application_pgp_encrypted_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/pgp-keys.desc")) != null)
        application_pgp_keys_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/pgp-signature.desc")) != null)
        application_pgp_signature_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/pkcs10.desc")) != null)
        application_pkcs10_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/pkcs7-mime.desc")) != null)
        application_pkcs7_mime_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/pkcs7-signature.desc")) != null)
        application_pkcs7_signature_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/postscript.desc")) != null)
        application_postscript_desc = currentRes;
      // In keys, dots and hyphens stay as in the type, so this key reads
      // prs.alvestrand.titrax-sheet while the field it fills uses underscores throughout.
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/prs.alvestrand.titrax-sheet.desc")) != null)
        application_prs_alvestrand_titrax_sheet_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/prs.cww.desc")) != null)
        application_prs_cww_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/prs.nprend.desc")) != null)
        application_prs_nprend_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/realnetworksupgrade.desc")) != null)
        application_realnetworksupgrade_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/remote-printing.desc")) != null)
        application_remote_printing_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/riscos.desc")) != null)
        application_riscos_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/rtf.desc")) != null)
        application_rtf_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/set-payment.desc")) != null)
        application_set_payment_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/set-payment-initiation.desc")) != null)
        application_set_payment_initiation_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/set-registration.desc")) != null)
        application_set_registration_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/set-registration-initiation.desc")) != null)
        application_set_registration_initiation_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/sgml.desc")) != null)
        application_sgml_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/sgml-open-catalog.desc")) != null)
        application_sgml_open_catalog_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/slate.desc")) != null)
        application_slate_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vis5d.desc")) != null)
        application_vis5d_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.3M.Post-it-Notes.desc")) != null)
        application_vnd_3M_Post_it_Notes_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.FloGraphIt.desc")) != null)
        application_vnd_FloGraphIt_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.acucobol.desc")) != null)
        application_vnd_acucobol_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.anser-web-certificate-issue-initiation.desc")) != null)
        application_vnd_anser_web_certificate_issue_initiation_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.anser-web-funds-transfer-initiation.desc")) != null)
        application_vnd_anser_web_funds_transfer_initiation_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.audiograph.desc")) != null)
        application_vnd_audiograph_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.businessobjects.desc")) != null)
        application_vnd_businessobjects_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.claymore.desc")) != null)
        application_vnd_claymore_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.commerce-battelle.desc")) != null)
        application_vnd_commerce_battelle_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.commonspace.desc")) != null)
        application_vnd_commonspace_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.cosmocaller.desc")) != null)
        application_vnd_cosmocaller_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.cybank.desc")) != null)
        application_vnd_cybank_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.dna.desc")) != null)
        application_vnd_dna_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.dxr.desc")) != null)
        application_vnd_dxr_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.ecdis-update.desc")) != null)
        application_vnd_ecdis_update_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.ecowin.chart.desc")) != null)
        application_vnd_ecowin_chart_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.ecowin.filerequest.desc")) != null)
        application_vnd_ecowin_filerequest_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.ecowin.fileupdate.desc")) != null)
        application_vnd_ecowin_fileupdate_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.ecowin.series.desc")) != null)
        application_vnd_ecowin_series_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.ecowin.seriesrequest.desc")) != null)
        application_vnd_ecowin_seriesrequest_desc = currentRes;
      // For the duplicated seriesupdate type, the keys carry the same 1 and 2 suffixes as the
      // fields, so the bundle can give the two occurrences different text.
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.ecowin.seriesupdate1.desc")) != null)
        application_vnd_ecowin_seriesupdate1_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.ecowin.seriesupdate2.desc")) != null)
        application_vnd_ecowin_seriesupdate2_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.enliven.desc")) != null)
        application_vnd_enliven_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.epson.quickanime.desc")) != null)
        application_vnd_epson_quickanime_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.epson.salt.desc")) != null)
        application_vnd_epson_salt_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.fdf.desc")) != null)
        application_vnd_fdf_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.ffsns.desc")) != null)
        application_vnd_ffsns_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.framemaker.desc")) != null)
        application_vnd_framemaker_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.fujitsu.oasys.desc")) != null)
        application_vnd_fujitsu_oasys_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.fujitsu.oasys2.desc")) != null)
        application_vnd_fujitsu_oasys2_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.fujitsu.oasys3.desc")) != null)
        application_vnd_fujitsu_oasys3_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.fujitsu.oasysgp.desc")) != null)
        application_vnd_fujitsu_oasysgp_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.fujitsu.oasysprs.desc")) != null)
        application_vnd_fujitsu_oasysprs_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.fujixerox.docuworks.desc")) != null)
        application_vnd_fujixerox_docuworks_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.fut-misnet.desc")) != null)
        application_vnd_fut_misnet_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.hp-HPGL.desc")) != null)
        application_vnd_hp_HPGL_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.hp-PCL.desc")) != null)
        application_vnd_hp_PCL_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.hp-PCLXL.desc")) != null)
        application_vnd_hp_PCLXL_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.hp-hps.desc")) != null)
        application_vnd_hp_hps_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.ibm.MiniPay.desc")) != null)
        application_vnd_ibm_MiniPay_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.ibm.modcap.desc")) != null)
        application_vnd_ibm_modcap_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.intercon.formnet.desc")) != null)
        application_vnd_intercon_formnet_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.intertrust.digibox.desc")) != null)
        application_vnd_intertrust_digibox_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.intertrust.nncp.desc")) != null)
        application_vnd_intertrust_nncp_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.intu.qbo.desc")) != null)
        application_vnd_intu_qbo_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.is-xpr.desc")) != null)
        application_vnd_is_xpr_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.japannet-directory-service.desc")) != null)
        application_vnd_japannet_directory_service_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.japannet-jpnstore-wakeup.desc")) != null)
        application_vnd_japannet_jpnstore_wakeup_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.japannet-payment-wakeup.desc")) != null)
        application_vnd_japannet_payment_wakeup_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.japannet-registration.desc")) != null)
        application_vnd_japannet_registration_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.japannet-registration-wakeup.desc")) != null)
        application_vnd_japannet_registration_wakeup_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.japannet-setstore-wakeup.desc")) != null)
        application_vnd_japannet_setstore_wakeup_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.japannet-verification.desc")) != null)
        application_vnd_japannet_verification_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.japannet-verification-wakeup.desc")) != null)
        application_vnd_japannet_verification_wakeup_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.koan.desc")) != null)
        application_vnd_koan_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.lotus-1-2-3.desc")) != null)
        application_vnd_lotus_1_2_3_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.lotus-approach.desc")) != null)
        application_vnd_lotus_approach_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.lotus-freelance.desc")) != null)
        application_vnd_lotus_freelance_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.lotus-organizer.desc")) != null)
        application_vnd_lotus_organizer_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.lotus-screencam.desc")) != null)
        application_vnd_lotus_screencam_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.lotus-wordpro.desc")) != null)
        application_vnd_lotus_wordpro_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.meridian-slingshot.desc")) != null)
        application_vnd_meridian_slingshot_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.mif.desc")) != null)
        application_vnd_mif_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.minisoft-hp3000-save.desc")) != null)
        application_vnd_minisoft_hp3000_save_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.mitsubishi.misty-guard.trustweb.desc")) != null)
        application_vnd_mitsubishi_misty_guard_trustweb_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.ms-artgalry.desc")) != null)
        application_vnd_ms_artgalry_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.ms-asf.desc")) != null)
        application_vnd_ms_asf_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.ms-powerpoint.desc")) != null)
        application_vnd_ms_powerpoint_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.ms-project.desc")) != null)
        application_vnd_ms_project_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.ms-tnef.desc")) != null)
        application_vnd_ms_tnef_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.ms-works.desc")) != null)
        application_vnd_ms_works_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.ms.wms-hdr.asfv1.desc")) != null)
        application_vnd_ms_wms_hdr_asfv1_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.music-niff.desc")) != null)
        application_vnd_music_niff_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.musician.desc")) != null)
        application_vnd_musician_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.netfpx.desc")) != null)
        application_vnd_netfpx_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.noblenet-directory.desc")) != null)
        application_vnd_noblenet_directory_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.noblenet-sealer.desc")) != null)
        application_vnd_noblenet_sealer_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.noblenet-web.desc")) != null)
        application_vnd_noblenet_web_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.novadigm.EDM.desc")) != null)
        application_vnd_novadigm_EDM_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.novadigm.EDX.desc")) != null)
        application_vnd_novadigm_EDX_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.novadigm.EXT.desc")) != null)
        application_vnd_novadigm_EXT_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.osa.netdeploy.desc")) != null)
        application_vnd_osa_netdeploy_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.powerbuilder6.desc")) != null)
        application_vnd_powerbuilder6_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.powerbuilder6-s.desc")) != null)
        application_vnd_powerbuilder6_s_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.publishare-delta-tree.desc")) != null)
        application_vnd_publishare_delta_tree_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.rapid.desc")) != null)
        application_vnd_rapid_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.rn-realplayer.desc")) != null)
        application_vnd_rn_realplayer_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.seemail.desc")) != null)
        application_vnd_seemail_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.shana.informed.formdata.desc")) != null)
        application_vnd_shana_informed_formdata_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.shana.informed.interchange.desc")) != null)
        application_vnd_shana_informed_interchange_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.shana.informed.package.desc")) != null)
        application_vnd_shana_informed_package_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.street-stream.desc")) != null)
        application_vnd_street_stream_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.svd.desc")) != null)
        application_vnd_svd_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.swiftview-ics.desc")) != null)
        application_vnd_swiftview_ics_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.truedoc.desc")) != null)
        application_vnd_truedoc_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.uplanet.alert.desc")) != null)
        application_vnd_uplanet_alert_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.uplanet.alert-wbxml.desc")) != null)
        application_vnd_uplanet_alert_wbxml_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.uplanet.bearer-choi-wbxml.desc")) != null)
        application_vnd_uplanet_bearer_choi_wbxml_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.uplanet.bearer-choice.desc")) != null)
        application_vnd_uplanet_bearer_choice_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.uplanet.cacheop.desc")) != null)
        application_vnd_uplanet_cacheop_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.uplanet.cacheop-wbxml.desc")) != null)
        application_vnd_uplanet_cacheop_wbxml_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.uplanet.channel.desc")) != null)
        application_vnd_uplanet_channel_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.uplanet.channel-wbxml.desc")) != null)
        application_vnd_uplanet_channel_wbxml_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.uplanet.list.desc")) != null)
        application_vnd_uplanet_list_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.uplanet.list-wbxml.desc")) != null)
        application_vnd_uplanet_list_wbxml_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.uplanet.listcmd.desc")) != null)
        application_vnd_uplanet_listcmd_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.uplanet.listcmd-wbxml.desc")) != null)
        application_vnd_uplanet_listcmd_wbxml_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.uplanet.signal.desc")) != null)
        application_vnd_uplanet_signal_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.visio.desc")) != null)
        application_vnd_visio_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.webturbo.desc")) != null)
        application_vnd_webturbo_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.wrq-hp3000-labelled.desc")) != null)
        application_vnd_wrq_hp3000_labelled_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.wt.stf.desc")) != null)
        application_vnd_wt_stf_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.xara.desc")) != null)
        application_vnd_xara_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/vnd.yellowriver-custom-menu.desc")) != null)
        application_vnd_yellowriver_custom_menu_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/wita.desc")) != null)
        application_wita_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/wordperfect5.1.desc")) != null)
        application_wordperfect5_1_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/write.desc")) != null)
        application_write_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-alpha-form.desc")) != null)
        application_x_alpha_form_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-asap.desc")) != null)
        application_x_asap_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-bcpio.desc")) != null)
        application_x_bcpio_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-chat.desc")) != null)
        application_x_chat_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-cpio.desc")) != null)
        application_x_cpio_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-csh.desc")) != null)
        application_x_csh_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-cu-seemee.desc")) != null)
        application_x_cu_seemee_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-demoshield.desc")) != null)
        application_x_demoshield_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-director.desc")) != null)
        application_x_director_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-dvi.desc")) != null)
        application_x_dvi_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-framemaker.desc")) != null)
        application_x_framemaker_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-gtar.desc")) != null)
        application_x_gtar_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-ica.desc")) != null)
        application_x_ica_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-installshield.desc")) != null)
        application_x_installshield_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-javascript.desc")) != null)
        application_x_javascript_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-koan.desc")) != null)
        application_x_koan_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-latex.desc")) != null)
        application_x_latex_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-mif.desc")) != null)
        application_x_mif_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-msaddr.desc")) != null)
        application_x_msaddr_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-mms-framed.desc")) != null)
        application_x_mms_framed_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-mswallet.desc")) != null)
        application_x_mswallet_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-net-install.desc")) != null)
        application_x_net_install_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-nokia-9000-add-on-software.desc")) != null)
        application_x_nokia_9000_add_on_software_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-ns-proxy-autoconfig.desc")) != null)
        application_x_ns_proxy_autoconfig_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-oleobject.desc")) != null)
        application_x_oleobject_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-olescript.desc")) != null)
        application_x_olescript_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-p3d.desc")) != null)
        application_x_p3d_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-pcn.desc")) != null)
        application_x_pcn_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-pdf.desc")) != null)
        application_x_pdf_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-perl.desc")) != null)
        application_x_perl_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-pn-realaudio.desc")) != null)
        application_x_pn_realaudio_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-pn-realmedia.desc")) != null)
        application_x_pn_realmedia_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-pointplus.desc")) != null)
        application_x_pointplus_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-rad-powermedia.desc")) != null)
        application_x_rad_powermedia_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-sh.desc")) != null)
        application_x_sh_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-shar.desc")) != null)
        application_x_shar_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-shockwave-flash.desc")) != null)
        application_x_shockwave_flash_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-sprite.desc")) != null)
        application_x_sprite_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-stuffit.desc")) != null)
        application_x_stuffit_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-tar.desc")) != null)
        application_x_tar_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-tcl.desc")) != null)
        application_x_tcl_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-tex.desc")) != null)
        application_x_tex_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-texinfo.desc")) != null)
        application_x_texinfo_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-troff.desc")) != null)
        application_x_troff_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-troff-man.desc")) != null)
        application_x_troff_man_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-troff-me.desc")) != null)
        application_x_troff_me_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-troff-ms.desc")) != null)
        application_x_troff_ms_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-ustar.desc")) != null)
        application_x_ustar_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-wais-source.desc")) != null)
        application_x_wais_source_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-oblato-cloaked.desc")) != null)
        application_x_oblato_cloaked_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-webbasic.desc")) != null)
        application_x_webbasic_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-wintalk.desc")) != null)
        application_x_wintalk_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-wls.desc")) != null)
        application_x_wls_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x-wms-LogStats.desc")) != null)
        application_x_wms_LogStats_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/x400-bp.desc")) != null)
        application_x400_bp_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/xml.desc")) != null)
        application_xml_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.application/zip.desc")) != null)
        application_zip_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.audio/*.desc")) != null)
        audio___desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.audio/32kadpcm.desc")) != null)
        audio_32kadpcm_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.audio/basic.desc")) != null)
        audio_basic_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.audio/echospeech.desc")) != null)
        audio_echospeech_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.audio/vnd.qcelp.desc")) != null)
        audio_vnd_qcelp_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.audio/voxware.desc")) != null)
        audio_voxware_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.audio/x-aiff.desc")) != null)
        audio_x_aiff_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.audio/x-mpeg.desc")) != null)
        audio_x_mpeg_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.audio/x-mpeg-2.desc")) != null)
        audio_x_mpeg_2_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.audio/x-wav.desc")) != null)
        audio_x_wav_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.chemical/*.desc")) != null)
        chemical___desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.chemical/x-cdx.desc")) != null)
        chemical_x_cdx_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.chemical/x-cif.desc")) != null)
        chemical_x_cif_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.chemical/x-chem3d.desc")) != null)
        chemical_x_chem3d_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.chemical/x-cmdf.desc")) != null)
        chemical_x_cmdf_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.chemical/x-cml.desc")) != null)
        chemical_x_cml_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.chemical/x-daylight-smiles.desc")) != null)
        chemical_x_daylight_smiles_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.chemical/x-csml.desc")) != null)
        chemical_x_csml_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.chemical/x-galactic-spc.desc")) != null)
        chemical_x_galactic_spc_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.chemical/x-gaussian-input.desc")) != null)
        chemical_x_gaussian_input_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.chemical/x-gaussian-cube.desc")) != null)
        chemical_x_gaussian_cube_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.chemical/x-isostar.desc")) != null)
        chemical_x_isostar_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.chemical/x-jcamp-dx.desc")) != null)
        chemical_x_jcamp_dx_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.chemical/x-kinemage.desc")) != null)
        chemical_x_kinemage_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.chemical/x-mdl-molfile.desc")) != null)
        chemical_x_mdl_molfile_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.chemical/x-mdl-rxnfile.desc")) != null)
        chemical_x_mdl_rxnfile_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.chemical/x-mdl-tgf.desc")) != null)
        chemical_x_mdl_tgf_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.chemical/x-macmolecule.desc")) != null)
        chemical_x_macmolecule_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.chemical/x-macromodel-input.desc")) != null)
        chemical_x_macromodel_input_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.chemical/x-mopac-input.desc")) != null)
        chemical_x_mopac_input_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.chemical/x-pdb.desc")) != null)
        chemical_x_pdb_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.chemical/x-xyz.desc")) != null)
        chemical_x_xyz_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.chemical/x-vmd.desc")) != null)
        chemical_x_vmd_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.drawing/*.desc")) != null)
        drawing___desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.drawing/x-dwf.desc")) != null)
        drawing_x_dwf_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.graphics/*.desc")) != null)
        graphics___desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.graphics/x-inventor.desc")) != null)
        graphics_x_inventor_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.image/*.desc")) != null)
        image___desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.image/cgm.desc")) != null)
        image_cgm_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.image/fif.desc")) != null)
        image_fif_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.image/g3fax.desc")) != null)
        image_g3fax_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.image/gif.desc")) != null)
        image_gif_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.image/ief.desc")) != null)
        image_ief_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.image/jpeg.desc")) != null)
        image_jpeg_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.image/naplps.desc")) != null)
        image_naplps_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.image/png.desc")) != null)
        image_png_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.image/prs.btif.desc")) != null)
        image_prs_btif_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.image/tiff.desc")) != null)
        image_tiff_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.image/vnd.dwg.desc")) != null)
        image_vnd_dwg_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.image/vnd.dxf.desc")) != null)
        image_vnd_dxf_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.image/vnd.fastbidsheet.desc")) != null)
        image_vnd_fastbidsheet_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.image/vnd.fpx.desc")) != null)
        image_vnd_fpx_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.image/vnd.net-fpx.desc")) != null)
        image_vnd_net_fpx_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.image/vnd.svf.desc")) != null)
        image_vnd_svf_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.image/vnd.xiff.desc")) != null)
        image_vnd_xiff_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.image/wavelet.desc")) != null)
        image_wavelet_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.image/x-cals.desc")) != null)
        image_x_cals_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.image/x-cmu-raster.desc")) != null)
        image_x_cmu_raster_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.image/x-cmx.desc")) != null)
        image_x_cmx_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.image/x-dwg.desc")) != null)
        image_x_dwg_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.image/x-dxf.desc")) != null)
        image_x_dxf_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.image/x-mgx-dsf.desc")) != null)
        image_x_mgx_dsf_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ontentTypes.ui.image/x-ms-bmp.desc")) != null)
        image_x_ms_bmp_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.image/x-photo-cd.desc")) != null)
        image_x_photo_cd_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.image/x-pict.desc")) != null)
        image_x_pict_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.image/x-png.desc")) != null)
        image_x_png_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.image/x-portable-anymap.desc")) != null)
        image_x_portable_anymap_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.image/x-portable-bitmap.desc")) != null)
        image_x_portable_bitmap_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.image/x-portable-graymap.desc")) != null)
        image_x_portable_graymap_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.image/x-portable-pixmap.desc")) != null)
        image_x_portable_pixmap_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.image/x-rgb.desc")) != null)
        image_x_rgb_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.image/x-svf.desc")) != null)
        image_x_svf_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.image/x-xbitmap.desc")) != null)
        image_x_xbitmap_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.image/x-xwindowdump.desc")) != null)
        image_x_xwindowdump_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.image/xpm.desc")) != null)
        image_xpm_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.message/*.desc")) != null)
        message___desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.message/delivery-status.desc")) != null)
        message_delivery_status_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.message/disposition-notification.desc")) != null)
        message_disposition_notification_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.message/external-body.desc")) != null)
        message_external_body_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.message/http.desc")) != null)
        message_http_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.message/news.desc")) != null)
        message_news_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.message/partial.desc")) != null)
        message_partial_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.message/rfc822.desc")) != null)
        message_rfc822_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.model/*.desc")) != null)
        model___desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.model/iges.desc")) != null)
        model_iges_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.model/mesh.desc")) != null)
        model_mesh_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.model/vnd.dwf.desc")) != null)
        model_vnd_dwf_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.model/vrml.desc")) != null)
        model_vrml_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.multipart/*.desc")) != null)
        multipart___desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.multipart/alternative.desc")) != null)
        multipart_alternative_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.multipart/appledouble.desc")) != null)
        multipart_appledouble_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.multipart/byteranges.desc")) != null)
        multipart_byteranges_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.multipart/digest.desc")) != null)
        multipart_digest_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.multipart/encrypted.desc")) != null)
        multipart_encrypted_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.multipart/form-data.desc")) != null)
        multipart_form_data_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.multipart/header-set.desc")) != null)
        multipart_header_set_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.multipart/mixed.desc")) != null)
        multipart_mixed_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.multipart/parallel.desc")) != null)
        multipart_parallel_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.multipart/related.desc")) != null)
        multipart_related_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.multipart/report.desc")) != null)
        multipart_report_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.multipart/signed.desc")) != null)
        multipart_signed_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.multipart/voice-message.desc")) != null)
        multipart_voice_message_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.text/*.desc")) != null)
        text___desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.text/css.desc")) != null)
        text_css_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.text/enriched.desc")) != null)
        text_enriched_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.text/html.desc")) != null)
        text_html_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.text/javascript.desc")) != null)
        text_javascript_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.text/plain.desc")) != null)
        text_plain_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.text/richtext.desc")) != null)
        text_richtext_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.text/sgml.desc")) != null)
        text_sgml_desc = currentRes;
      // A key with hyphens inside the subtype. The key keeps text/tab-separated-values as written,
      // and the value goes to text_tab_separated_values_desc.
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.text/tab-separated-values.desc")) != null)
        text_tab_separated_values_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.text/uri-list.desc")) != null)
        text_uri_list_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.text/vbscript.desc")) != null)
        text_vbscript_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.text/vnd.abc.desc")) != null)
        text_vnd_abc_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.text/vnd.fmi.flexstor.desc")) != null)
        text_vnd_fmi_flexstor_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.text/vnd.in3d.3dml.desc")) != null)
        text_vnd_in3d_3dml_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.text/vnd.in3d.spot.desc")) != null)
        text_vnd_in3d_spot_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.text/vnd.latex-z.desc")) != null)
        text_vnd_latex_z_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.text/x-setext.desc")) != null)
        text_x_setext_desc = currentRes;
      // text/x-speech has two keys, x-speech1 and x-speech2, matching the two suffixed fields
      // rather than the bare type.
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.text/x-speech1.desc")) != null)
        text_x_speech1_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.text/x-speech2.desc")) != null)
        text_x_speech2_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.text/xml.desc")) != null)
        text_xml_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.video/*.desc")) != null)
        video___desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.video/mpeg.desc")) != null)
        video_mpeg_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.video/mpeg-2.desc")) != null)
        video_mpeg_2_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.video/quicktime.desc")) != null)
        video_quicktime_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.video/vdo.desc")) != null)
        video_vdo_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.video/vivo.desc")) != null)
        video_vivo_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.video/vnd.motorola.video.desc")) != null)
        video_vnd_motorola_video_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.video/vnd.motorola.videop.desc")) != null)
        video_vnd_motorola_videop_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.video/vnd.vivo.desc")) != null)
        video_vnd_vivo_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.video/x-ms-asf.desc")) != null)
        video_x_ms_asf_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.video/x-msvideo.desc")) != null)
        video_x_msvideo_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.video/x-sgi-movie.desc")) != null)
        video_x_sgi_movie_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.workbook/*.desc")) != null)
        workbook___desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.workbook/formulaone.desc")) != null)
        workbook_formulaone_desc = currentRes;
      // Keys for x- top-level types keep the hyphen (x-conference/x-cooltalk), while the field
      // they fill uses underscores (x_conference_x_cooltalk_desc).
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.x-conference/x-cooltalk.desc")) != null)
        x_conference_x_cooltalk_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.x-form/x-openscape.desc")) != null)
        x_form_x_openscape_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.x-model/x-mesh.desc")) != null)
        x_model_x_mesh_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.x-music/x-midi.desc")) != null)
        x_music_x_midi_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.x-script/x-wfxclient.desc")) != null)
        x_script_x_wfxclient_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.x-world/*.desc")) != null)
        x_world___desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.x-world/x-3dmf.desc")) != null)
        x_world_x_3dmf_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.x-world/x-svr.desc")) != null)
        x_world_x_svr_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.x-world/x-vream.desc")) != null)
        x_world_x_vream_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.x-world/x-vrml.desc")) != null)
        x_world_x_vrml_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.x-world/x-vrt.desc")) != null)
        x_world_x_vrt_desc = currentRes;
      if ((currentRes = LocalizeUtils.getResStr(res,
          "ContentTypes.ui.x-world/x-wvr.desc")) != null)
        x_world_x_wvr_desc = currentRes;
    } catch (Throwable t) {
      // Prints the trace to standard error and also logs it. The method then returns normally, so
      // class initialization continues with whatever mix of bundle and default values exists at
      // that point.
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  /**
   * Resolved under /com/oblato/vpm/template/ on the classpath.
   */
  static final String CONTENT_TYPES_FILE = "content-types.xml";

  static {
    // Runs once when the class is initialized, before any instance() call can build the object.
    // The order matters: defaults first so every field is set, then the bundle, then the overrides
    // that read it.
    try {
      resourceDefaults();
      // If getBundle throws, control jumps straight to the catch below, res stays null and
      // initLocalization is skipped, so only the defaults apply.
      res = WgResourceBundleLoader.getBundle(resourceFile);
      // Needs res from the line above. initLocalization has its own catch, so a failure inside it
      // never reaches the catch below.
      initLocalization();
    } catch (Throwable t) {
      // The error is logged and not rethrown, so class initialization still completes and the
      // class stays usable with default descriptions. Rethrowing would surface as an
      // ExceptionInInitializerError on first use of the class.
      logger.error(t.getMessage(), t);
    }
  }

  /**
   * Created lazily by instance() and null until the first call. Class initialization, including
   * the static block above, finishes before the constructor can run, so the instance always reads
   * description fields that have already been filled.
   */
  private static ContentTypes theInstance = null;

  /**
   * Ordered list of Entry objects, one per XML entry that was read before any failure, in file
   * order. It is filled only by initialize during construction and never cleared, so its content
   * is fixed once the singleton exists. It is a raw list, and getContentTypes casts when it copies
   * it out.
   */
  private ArrayList contentTypeList = new ArrayList();

  /**
   * Singleton constructor
   */
  private ContentTypes() {
    // Building the list inside the constructor means it happens once, while instance() holds its
    // lock.
    initialize();
  }

  /*
   * Get the singleton instance of ContentTypes
   */
  public synchronized static ContentTypes instance() {
    // The method is synchronized on the class, so concurrent first callers cannot build two
    // instances. Once set, the instance is kept even if initialize failed and left the list empty
    // or partial; there is no later retry.
    if (theInstance == null) {
      // Construction runs initialize, which parses the XML, all while the class lock is held.
      // Other callers wait until the list is complete.
      theInstance = new ContentTypes();
    }
    return theInstance;
  }

  /**
   * Reads the XML list of content types and fills contentTypeList. The XML supplies only the type
   * strings and their order; each description comes from the static field that matches the type.
   * Any exception stops the loop and is logged, and the entries added so far are kept.
   */
  private void initialize() {
    try {
      // The path is absolute on the classpath, so the file must sit in the
      // com/oblato/vpm/template package next to these classes.
      InputStream strm = ContentTypes.class.getResourceAsStream(
              "/com/oblato/vpm/template/" + CONTENT_TYPES_FILE);
      // If the file is not found, the list stays empty, and getContentTypes then returns a
      // zero-length array rather than failing.
      if (strm == null) {
        logger.error("Could not locate predefined content types file: " +
                                                        CONTENT_TYPES_FILE);
        return;
      }
      // The false argument turns off DTD validation, so the file only has to be well-formed XML.
      SAXBuilder builder = new SAXBuilder(false);
      // build parses the whole stream into a document in memory. A malformed file throws here, and
      // the catch leaves the list empty.
      Document doc = builder.build(strm);
      // The root element's own name is not checked; any root whose children include entry elements
      // is processed.
      Element root = doc.getRootElement();
      // Only direct children of the root that are named entry are read. Their order here becomes
      // the order of the final list.
      java.util.List<?> l = root.getChildren("entry");
      Iterator<?> it = l.iterator();
      // A single flag shared by both duplicated types, text/x-speech and
      // application/vnd.ecowin.seriesupdate. It starts false, so the first occurrence of either
      // type gets suffix 1 and sets the flag to true. The next occurrence of either type gets
      // suffix 2 and sets it back to false. Each pair listed back to back gives 1 then 2; an odd
      // count of one type placed between the two occurrences of the other shifts the other's
      // suffixes.
      boolean toggle = false;
      while (it.hasNext()) {
        Element element = (Element) it.next();
        String type = "", desc = "";
        // getChild returns the first child named type. Other type children and any other children
        // of the entry are ignored, since descriptions come from the fields and not from the XML.
        Element typeElem = element.getChild("type");
        // An entry without a type child is skipped silently and adds nothing to the list.
        if (typeElem == null) {
          continue;
        }
        // getTextTrim strips leading and trailing whitespace and collapses inner runs of
        // whitespace, so indentation in the XML does not leak into the type string.
        type = typeElem.getTextTrim();
        // tmp becomes the field-name stem, while type keeps the original MIME string for the
        // Entry.
        String tmp = type;
        // replaceAll takes a regular expression. '-' and '/' are literal there, but '*' and '.'
        // are metacharacters, hence the escaped patterns below. An unescaped '.' would match every
        // character and turn the whole string into underscores.
        tmp = tmp.replaceAll("-", "_");
        tmp = tmp.replaceAll("/", "_");
        tmp = tmp.replaceAll("\\*", "_");
        // Trace for text/tab-separated-values: the hyphen pass gives text/tab_separated_values,
        // the slash pass gives text_tab_separated_values, and the last two passes change nothing.
        // The field read is therefore text_tab_separated_values_desc.
        tmp = tmp.replaceAll("\\.", "_");
        // Only these two types get a suffix; every other type uses its stem as it is. This branch
        // takes the second text/x-speech of a pair, when the flag is true: the stem text_x_speech
        // becomes text_x_speech2 and the flag goes back to false.
        if (type.equals("text/x-speech") && toggle) {
          tmp = tmp + "2";
          toggle = false;
        } else if (type.equals("text/x-speech") && !toggle) {
          // First occurrence, with the flag false: text_x_speech1 is chosen and the flag is set so
          // that the next occurrence of either duplicated type takes suffix 2.
          tmp = tmp + "1";
          toggle = true;
        } else if (type
            .equals("application/vnd.ecowin.seriesupdate") && toggle) {
          // Second seriesupdate occurrence: suffix 2, and the flag is reset, so a third occurrence
          // would get suffix 1 again.
          tmp = tmp + "2";
          toggle = false;
        } else if (type
            .equals("application/vnd.ecowin.seriesupdate") && !toggle) {
          tmp = tmp + "1";
          toggle = true;
        }
        // Reads the static field named stem + _desc. The field is private, but the call runs
        // inside ContentTypes, so Java's access check passes, and because the field is static the
        // this argument is ignored. A type with no matching field makes getDeclaredField throw
        // NoSuchFieldException, which ends the whole loop in the catch below.
        desc = (String) getClass().getDeclaredField(tmp + "_desc").get(this);
        if (type != null && !type.equals(""))
        {
          // Entries are appended in XML order without any duplicate check, so both text/x-speech
          // entries are added even though Entry.equals treats them as equal.
          contentTypeList.add(new Entry(type, desc));
        }
      }
    } catch (Throwable t) {
      // Any failure, whether XML parsing, a missing field or a cast, is printed and logged here
      // and ends the loop. Entries added before it remain, so the list may be partial.
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  /**
   * Returns a new array on every call, so reordering or replacing its slots does not affect the
   * singleton. The Entry objects themselves are shared, though: calling setDescription or
   * setContentType on one changes it for every later caller. An empty list gives a zero-length
   * array.
   */
  public Entry[] getContentTypes() {
    // new Entry[0] only supplies the element type; toArray allocates an array of the right size
    // and copies the references into it.
    return (Entry[]) contentTypeList.toArray(new Entry[0]);
  }

  /**
   * A static nested class, so an Entry holds no reference to the ContentTypes instance. It pairs a
   * MIME type string with its description and compares by the type alone.
   */
  public static class Entry {
    /**
     * Both fields start as empty strings, but the constructor then overwrites them with whatever
     * it is given, null included.
     */
    String contentType = "";
    String description = "";

    /**
     * Stores both arguments as given, without the null check that setContentType applies.
     */
    public Entry(String contentType, String desc) {
      this.contentType = contentType;
      this.description = desc;
    }

    /**
     * Returns only the type, so wherever an Entry is turned into text, such as string
     * concatenation or logging, the description does not appear.
     */
    @Override
    public String toString() {
      return contentType;
    }

    public void setContentType(String newType) {
      // A null argument is ignored and the old type is kept, so once contentType is non-null this
      // setter cannot make it null.
      if (newType == null) {
        return;
      }
      contentType = newType;
    }

    public String getContentType() {
      return contentType;
    }

    /**
     * Unlike setContentType, this setter accepts null and stores it.
     */
    public void setDescription(String aDescription) {
      description = aDescription;
    }

    public String getDescription() {
      return description;
    }

    /**
     * Equality rests on the content type string alone and ignores descriptions, so the two
     * text/x-speech entries compare equal. Comparing with null or with a non-Entry gives false.
     */
    @Override
    public boolean equals(Object obj) {
      if (obj == null) {
        return false;
      }
      if (!(obj instanceof Entry)) {
        return false;
      }
      // Uses String.equals, so the match is case-sensitive: text/HTML and text/html are different
      // entries.
      return getContentType().equals(((Entry) obj).getContentType());
    }
  }
}
