/*
 * JUnit 3 tests for the policy scoring code. It covers the individual score types, a score set
 * keyed by name, and scorers that turn a policy name, firewall action, schedule, service, address,
 * user or interface alias into a score. Before every test method, setUp rebuilds all fixtures in a
 * fixed order: a property manager holding two interfaces, sample scores, empty score sets,
 * schedules, services, and then the aliases. The aliases come last because the interface aliases
 * need the property manager. Most tests set one input on a reused scorer, call score(), and check
 * only the sign of compareTo between results, so they fix relative order rather than raw values.
 * testServiceSet works one level up: it fills whole score sets through ServiceScorerSet and ranks
 * them with ServiceSorter.
 */
package com.oblato.vpm.config.score;

import com.oblato.vpm.config.PreBuiltObjs;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.sort.ServiceSorter;
import com.oblato.vpm.config.sort.WgrdSorter;
import com.oblato.vpm.data.ScheduleObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.ServiceSettingObj;
import com.oblato.vpm.data.fromto.WFSAddrAuthGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrAuthUsrObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.util.AliasIntersection;
import com.oblato.vpm.util.ServiceUnion;

import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.swingui.TestRunner;

/**
 * Tests the scores, score sets and scorers used to order policies.
 */
public class ScorerTest extends TestCase {
  
  /**
   * Shared by setUpPropertyManager and the interface aliases in setUpAliases; it stays null if
   * building the manager threw.
   */
  private VPMPropertyManager propMgr = null;

  /**
   * JUnit 3 gives each test method its own instance, so fields never carry state from one test to
   * the next.
   */
  public ScorerTest() {
    super();
  }

  /**
   * In JUnit 3 the name selects which test method this instance runs.
   */
  public ScorerTest(String name) {
    super( name );
  }

  /**
   * JUnit calls this before every test method, so each test may change the fixtures freely.
   * setUpPropertyManager must run first because setUpAliases passes propMgr into the interface
   * aliases. With the order swapped, those aliases would get the field's initial null.
   */
  public void setUp() {
    setUpPropertyManager();
    setUpScores();
    setUpSets();
    setUpSchedules();
    setUpServices();
    setUpAliases();
  }

  //test data for alias checks
  private AliasIntersection host1 = null;
  private AliasIntersection range1 = null;
  private AliasIntersection net1 = null;
  private AliasIntersection host2 = null;
  private AliasIntersection range2 = null;
  private AliasIntersection net2 = null;
  private AliasIntersection rangeMix1 = null;
  private AliasIntersection rangeMix2 = null;
  private AliasIntersection netMix1 = null;
  private AliasIntersection netMix2 = null;
  private AliasIntersection user1 = null;
  private AliasIntersection user2 = null;
  private AliasIntersection group1 = null;
  private AliasIntersection group2 = null;
  private AliasIntersection iface1 = null;
  private AliasIntersection iface2 = null;
  private AliasIntersection ifaceGroup1 = null;
  private AliasIntersection ifaceGroup2 = null;
  private AliasIntersection aliasMix1 = null;
  private AliasIntersection aliasMix2 = null;
  private AliasIntersection aliasMix3 = null;
  private AliasIntersection aliasMix4 = null;
  private AliasIntersection any = null;

  /**
   * alternate aliases to test scoring of policy src/dst/user/iface.
   * range 1 < range 2
   * net 1 < net 2
   */
  public void setUpAliases() {
    // First address set: host1 covers one address, range1 covers two (the range is inclusive), and
    // net1's /28 covers sixteen.
    host1 = new AliasIntersection();
    host1.addAddress( "1.1.1.1" );
    range1 = new AliasIntersection();
    range1.addAddress( "1.1.1.1-1.1.1.2" );
    net1 = new AliasIntersection();
    net1.addAddress( "1.1.1.0/28" );

    // range2 covers 21 addresses, which is more than net1's 16. That is why testAddress expects
    // net 1 to score below range 2. net2's /24 covers 256 addresses.
    host2 = new AliasIntersection();
    host2.addAddress( "2.2.2.2" );
    range2 = new AliasIntersection();
    range2.addAddress( "2.2.2.2-2.2.2.22" );
    net2 = new AliasIntersection();
    net2.addAddress( "2.2.2.0/24" );

    // Mixed aliases combine several address forms in one alias. rangeMix1 covers 1 + 2 = 3
    // addresses, and rangeMix2 covers 1 + 16 + 21 = 38.
    rangeMix1 = new AliasIntersection();
    rangeMix1.addAddress( "1.1.1.1" );
    rangeMix1.addAddress( "11.1.1.1-11.1.1.2" );
    rangeMix2 = new AliasIntersection();
    rangeMix2.addAddress( "2.2.2.2" );
    rangeMix2.addAddress( "222.2.2.0/28" );
    rangeMix2.addAddress( "22.2.2.2-22.2.2.22" );

    netMix1 = new AliasIntersection();
    netMix1.addAddress( "1.1.1.1" );
    netMix1.addAddress( "11.1.1.1-11.4" );
    netMix1.addAddress( "111.1.1.0/28" );
    // netMix2 covers 1 + 2 + 256 = 259 addresses, the largest of the mixed aliases.
    netMix2 = new AliasIntersection();
    netMix2.addAddress( "2.2.2.2" );
    netMix2.addAddress( "11.1.1.1-11.1.1.2" );
    netMix2.addAddress( "111.111.1.0/24" );

    // User and group aliases use the no-argument constructor, like the address aliases above.
    user1 = new AliasIntersection();
    user1.addUser( new WFSAddrAuthUsrObj( "user1", "Firebox-DB" ) );
    user2 = new AliasIntersection();
    user2.addUser( new WFSAddrAuthUsrObj( "user2", "Firebox-DB" ) );

    // group1 and group2 each mix one user entry with one group entry. testUser expects such an
    // alias to score above a lone user.
    group1 = new AliasIntersection();
    group1.addUser( new WFSAddrAuthUsrObj( "user1", "Firebox-DB" ) );
    group1.addUser( new WFSAddrAuthGrpObj( "group1", "Firebox-DB" ) );
    group2 = new AliasIntersection();
    group2.addUser( new WFSAddrAuthUsrObj( "user2", "Firebox-DB" ) );
    group2.addUser( new WFSAddrAuthGrpObj( "group2", "Firebox-DB" ) );

    // Interface aliases receive propMgr, in which setUpPropertyManager registered the External and
    // Trusted interfaces.
    iface1 = new AliasIntersection( propMgr );
    iface1.addIface( "External" );
    iface2 = new AliasIntersection( propMgr );
    iface2.addIface( "Trusted" );

    // ifaceGroup1 names a single group entry; ifaceGroup2 names a plain interface plus a group
    // entry. testInterface expects the two to score equally, and both to score above one plain
    // interface.
    ifaceGroup1 = new AliasIntersection( propMgr );
    ifaceGroup1.addIface( "Any-External" );
    ifaceGroup2 = new AliasIntersection( propMgr );
    ifaceGroup2.addIface( "External" );
    ifaceGroup2.addIface( "Any-Trusted" );

    // aliasMix1 to aliasMix4 each set an address, a user or group entry, and an interface in one
    // alias.
    aliasMix1 = new AliasIntersection( propMgr );
    aliasMix1.addAddress( "1.1.1.1" );
    aliasMix1.addUser( new WFSAddrAuthGrpObj( "group1", "Firebox-DB" ) );
    aliasMix1.addIface( "External" );
    aliasMix2 = new AliasIntersection( propMgr );
    aliasMix2.addAddress( "2.2.2.2" );
    aliasMix2.addUser( new WFSAddrAuthUsrObj( "user2", "Firebox-DB" ) );
    aliasMix2.addIface( "External" );

    aliasMix3 = new AliasIntersection( propMgr );
    aliasMix3.addAddress( "3.3.3.3" );
    aliasMix3.addUser( new WFSAddrAuthGrpObj( "group3", "Firebox-DB" ) );
    aliasMix3.addIface( "Any" );
    aliasMix4 = new AliasIntersection( propMgr );
    aliasMix4.addAddress( "4.4.4.4-4.4.4.44" );
    aliasMix4.addUser( new WFSAddrAuthUsrObj( "user1", "Firebox-DB" ) );
    aliasMix4.addIface( "Any-External" );

    any = new AliasIntersection();
    any.setGroupAny();
    any.addAddress( "0.0.0.0/0" );
    any.addIface( "Any" );

  }
  /**
   * Creates a manager on unittest.xml and registers two interfaces, External and Trusted, on
   * separate /24 subnets. If any step throws, propMgr is set to null instead of failing here. The
   * interface aliases are then built with a null manager.
   */
  public void setUpPropertyManager() {
    propMgr = new VPMPropertyManager();
    try {
      propMgr.blockingNewFile( "unittest.xml" );
      propMgr.putProp( InterfaceObj.newExternalInterface( "External", "10.0.0.1", "255.255.255.0", 0 ) );
      propMgr.putProp( InterfaceObj.newTrustedInterface( "Trusted", "10.0.1.1", "255.255.255.0", 1 ) );
    } catch( Exception e ) {
      propMgr = null;
    }
  }

  /**
   * Each score carries a name, which WgrdScoreSet uses as its lookup key (see testScoreSet). The
   * NonZeroIntScore holding 0 is the one the tests expect to compare equal to other values.
   * stringScoreOne differs from stringScore1 only in letter case.
   */
  public void setUpScores() {
    byteScore1 = new ByteScore( "byte.one", (byte) 1 );
    byteScore2 = new ByteScore( "byte.two", (byte) 2 );
    byteArrayScore1 = new ByteArrayScore( "bytearray.one", b1 );
    byteArrayScore2 = new ByteArrayScore( "bytearray.two", b2 );
    byteArrayScore3 = new ByteArrayScore( "bytearray.three", b3 );
    byteArrayScore4 = new ByteArrayScore( "bytearray.four", b4 );
    intScore1 = new IntScore( "int.one", 1 );
    intScore2 = new IntScore( "int.two", 2 );
    zeroIntScore0 = new NonZeroIntScore( "zeroint.zero", 0 );
    zeroIntScore1 = new NonZeroIntScore( "zeroint.one", 1 );
    zeroIntScore2 = new NonZeroIntScore( "zeroint.two", 2 );
    intArrayScore1 = new IntArrayScore( "intarray.one", i1 );
    intArrayScore2 = new IntArrayScore( "intarray.two", i2 );
    intArrayScore3 = new IntArrayScore( "intarray.three", i3 );
    intArrayScore4 = new IntArrayScore( "intarray.four", i4 );
    stringScore1 = new StringScore( "string.one", "one" );
    stringScoreOne = new StringScore( "string.one.caps", "ONE" );
    stringScore2 = new StringScore( "string.two", "two" );
  }

  /**
   * Two empty sets. testScoreSet fills set1 directly, and testServiceSet clears and refills both.
   */
  public void setUpSets() {
    set1 = new WgrdScoreSet();
    set2 = new WgrdScoreSet();
  }

  private ByteScore byteScore1 = null;
  private ByteScore byteScore2 = null;

  /**
   * The arrays cover three cases against b1: a larger last element (b2), a longer array sharing b1
   * as a prefix (b3), and a byte that is -1 when read as signed (b4).
   */
  private byte[] b1 = new byte[]{0,1};
  private byte[] b2 = new byte[]{0,2};
  private byte[] b3 = new byte[]{0,1,2};
  private byte[] b4 = new byte[]{0,-1};

  private ByteArrayScore byteArrayScore1 = null;
  private ByteArrayScore byteArrayScore2 = null;
  private ByteArrayScore byteArrayScore3 = null;
  private ByteArrayScore byteArrayScore4 = null;

  /**
   * The same three cases as the byte arrays, for int arrays: larger last element, longer array
   * with the same prefix, and a negative element.
   */
  private int[] i1 = new int[]{0,1};
  private int[] i2 = new int[]{0,2};
  private int[] i3 = new int[]{0,1,2};
  private int[] i4 = new int[]{0,-1};

  private IntScore intScore1 = null;
  private IntScore intScore2 = null;
  private NonZeroIntScore zeroIntScore0 = null;
  private NonZeroIntScore zeroIntScore1 = null;
  private NonZeroIntScore zeroIntScore2 = null;

  private IntArrayScore intArrayScore1 = null;
  private IntArrayScore intArrayScore2 = null;
  private IntArrayScore intArrayScore3 = null;
  private IntArrayScore intArrayScore4 = null;

  private StringScore stringScore1 = null;
  private StringScore stringScoreOne = null;
  private StringScore stringScore2 = null;

  private WgrdScoreSet set1 = null;
  private WgrdScoreSet set2 = null;

  /**
   * Every check here uses only the sign of compareTo, never its magnitude.
   */
  public void testScores() {
    WgrdScore score = null;
    assertTrue( "ByteScore is not equal to itself", byteScore1.compareTo( byteScore1 ) == 0 );
    assertTrue( "IntScore is not equal to itself", intScore1.compareTo( intScore1 ) == 0 );
    assertTrue( "ZeroIntScore 0 is not equal to itself", zeroIntScore0.compareTo( zeroIntScore0 ) == 0 );
    assertTrue( "ZeroIntScore 1 is not equal to itself", zeroIntScore1.compareTo( zeroIntScore1 ) == 0 );
    // A NonZeroIntScore of 0 must compare equal even to one holding 1. Zero therefore does not
    // order against other values.
    assertTrue( "ZeroIntScore 0 should be equal to anything", zeroIntScore0.compareTo( zeroIntScore1 ) == 0 );
    assertTrue( "IntArrayScore is not equal to itself", intArrayScore1.compareTo( intArrayScore1 ) == 0 );
    assertTrue( "ByteArrayScore is not equal to itself", byteArrayScore1.compareTo( byteArrayScore1 ) == 0 );
    assertTrue( "StringScore is not equal to itself", stringScore1.compareTo( stringScore1 ) == 0 );
    // "one" and "ONE" must compare equal, so StringScore ignores letter case.
    assertTrue( "StringScore is not case insensitive", stringScore1.compareTo( stringScoreOne ) == 0 );

    // A score with a null name and a null value must still compare equal to itself. A
    // NullPointerException from compareTo would fail the test.
    score = new ByteArrayScore( null, null );
    assertTrue( "ByteArrayScore does not handle nulls properly", score.compareTo( score ) == 0 );
    score = new IntArrayScore( null, null );
    assertTrue( "IntArrayScore does not handle nulls properly", score.compareTo( score ) == 0 );
    score = new StringScore( null, null );
    assertTrue( "StringArrayScore does not handle nulls properly", score.compareTo( score ) == 0 );

    assertTrue( "Byte score of 1 should be less than 2", byteScore1.compareTo( byteScore2 ) < 0 );
    assertTrue( "Int score of 1 should be less than 2", intScore1.compareTo( intScore2 ) < 0 );
    assertTrue( "ZeroIntScore 1 should be less than 2", zeroIntScore1.compareTo( zeroIntScore2 ) < 0 );
    assertTrue( "String score of 1 should be less than 2", stringScore1.compareTo( stringScore2 ) < 0 );
    // In Java, (byte)0xff is -1 and (byte)0xfe is -2. These checks pass only if ByteScore ranks
    // bytes as unsigned, putting 255 and 254 above 1.
    assertTrue( "Byte score of 1 should be less than 0xff", byteScore1.compareTo( new ByteScore( "", (byte) 0xff ) ) < 0 );
    assertTrue( "Byte score of 1 should be less than 0xfe", byteScore1.compareTo( new ByteScore( "", (byte) 0xfe ) ) < 0 );
    // As ints, 0xffffffff is -1 and 0xfffffffe is -2. IntScore likewise has to rank them as
    // unsigned values above 1.
    assertTrue( "Int score of 1 should be less than 0xffffffff", intScore1.compareTo( new IntScore( "", 0xffffffff ) ) < 0 );
    assertTrue( "Int score of 1 should be less than 0xfffffffe", intScore1.compareTo( new IntScore( "", 0xfffffffe ) ) < 0 );
    // Expected array order: b1 {0,1} < b2 {0,2}, decided by the second element. b1 < b3 {0,1,2},
    // because an array that is a shorter prefix ranks first. b3 < b2, because the first differing
    // element (1 against 2) decides before length does. b1 < b4 {0,-1}, because -1 must count as
    // 255.
    assertTrue( "Byte array 1 should be less than 2", byteArrayScore1.compareTo( byteArrayScore2 ) < 0 );
    assertTrue( "Byte array 1 should be less than 3", byteArrayScore1.compareTo( byteArrayScore3 ) < 0 );
    assertTrue( "Byte array 3 should be less than 2", byteArrayScore3.compareTo( byteArrayScore2 ) < 0 );
    assertTrue( "Byte array 1 should be less than 4", byteArrayScore1.compareTo( byteArrayScore4 ) < 0 );
    // The same four orderings for int arrays, again with -1 in i4 ranking above 1.
    assertTrue( "Int array 1 should be less than 2", intArrayScore1.compareTo( intArrayScore2 ) < 0 );
    assertTrue( "Int array 1 should be less than 3", intArrayScore1.compareTo( intArrayScore3 ) < 0 );
    assertTrue( "Int array 3 should be less than 2", intArrayScore3.compareTo( intArrayScore2 ) < 0 );
    assertTrue( "Int array 1 should be less than 4", intArrayScore1.compareTo( intArrayScore4 ) < 0 );

    // These mirror the checks above with the operands swapped, so each comparison is also tested
    // in the opposite direction.
    assertTrue( "Byte score of 2 should be greater than 1", byteScore2.compareTo( byteScore1 ) > 0 );
    assertTrue( "Int score of 2 should be greater than 1", intScore2.compareTo( intScore1 ) > 0 );
    assertTrue( "String score of 2 should be greater than 1", stringScore2.compareTo( stringScore1 ) > 0 );
    assertTrue( "Byte score of 1 should be greater than 0xff", new ByteScore( "", (byte) 0xff ).compareTo( byteScore1 ) > 0 );
    assertTrue( "Byte score of 1 should be greater than 0xff", new ByteScore( "", (byte) 0xfe ).compareTo( byteScore1 ) > 0 );
    assertTrue( "Int score of 1 should be greater than 0xffffffff", new IntScore( "", 0xffffffff ).compareTo( intScore1 ) > 0 );
    assertTrue( "Int score of 1 should be greater than 0xfffffffe", new IntScore( "", 0xfffffffe ).compareTo( intScore1 ) > 0 );
    assertTrue( "Byte array 2 should be greater than 1", byteArrayScore2.compareTo( byteArrayScore1 ) > 0 );
    assertTrue( "Byte array 3 should be greater than 1", byteArrayScore3.compareTo( byteArrayScore1 ) > 0 );
    assertTrue( "Byte array 2 should be greater than 3", byteArrayScore2.compareTo( byteArrayScore3 ) > 0 );
    assertTrue( "Byte array 4 should be greater than 1", byteArrayScore4.compareTo( byteArrayScore1 ) > 0 );
    assertTrue( "Int array 2 should be greater than 1", intArrayScore2.compareTo( intArrayScore1 ) > 0 );
    assertTrue( "Int array 3 should be greater than 1", intArrayScore3.compareTo( intArrayScore1 ) > 0 );
    assertTrue( "Int array 2 should be greater than 3", intArrayScore2.compareTo( intArrayScore3 ) > 0 );
    assertTrue( "Int array 4 should be greater than 1", intArrayScore4.compareTo( intArrayScore1 ) > 0 );
  }

  public void testScoreSet() {
    // set1 is empty at this point, having come fresh from setUp.
    set1.add( byteScore1 );
    WgrdScore score = set1.get( byteScore1.getName() );
    assertNotNull( "Unable to retrieve a valid table entry", score );
    // The check uses == rather than equals, so get must return the very instance that was added.
    assertTrue( "ScoreSet did not return the same object!", score == byteScore1 );
  }

  public void testGeneratedPolicy() {
    // A single scorer is reused. The first result must stay unchanged after setPolicyName is
    // called again. The test treats a lower score as higher precedence.
    GeneratedPolicyScorer scorer = new GeneratedPolicyScorer();
    scorer.setPolicyName( "Any-From-Firebox" );
    WgrdScore score = scorer.score();
    scorer.setPolicyName( "Unhandled External Packet" );

    assertTrue( "Any-From-Firebox should have higher precedence than Unhandled External Packet",
        score.compareTo( scorer.score() ) < 0 );
  }

  /**
   * Policy names are expected to compare case-insensitively ("one" equals "One") and
   * alphabetically ("one" before "Two"). A proper prefix ranks first ("one" before "OneOne").
   */
  public void testPolicyName() {
    PolicyNameScorer scorer = new PolicyNameScorer(), scorer1 = new PolicyNameScorer();
    WgrdScore score = null, score1 = null;

    scorer.setPolicyName( "one" );
    score = scorer.score();

    scorer1.setPolicyName( "One" );
    assertTrue( "PolicyNameScorer: 'one' should be equal to 'One'",
        score.compareTo( scorer1.score() ) == 0 );
    scorer1.setPolicyName( "Two" );
    assertTrue( "PolicyNameScorer: 'one' should be less than 'Two'",
        score.compareTo( scorer1.score() ) < 0 );
    scorer1.setPolicyName( "OneOne" );
    assertTrue( "PolicyNameScorer: 'one' should be less than 'OneOne'",
        score.compareTo( scorer1.score() ) < 0 );
  }

  /**
   * The same three rules as for policy names, applied to service names.
   */
  public void testServiceName() {
    ServiceNameScorer scorer = new ServiceNameScorer(), scorer1 = new ServiceNameScorer();
    WgrdScore score = null, score1 = null;

    scorer.setServiceName( "one" );
    score = scorer.score();

    scorer1.setServiceName( "One" );
    assertTrue( "ServiceNameScorer: 'one' should be equal to 'One'",
        score.compareTo( scorer1.score() ) == 0 );
    scorer1.setServiceName( "Two" );
    assertTrue( "ServiceNameScorer: 'one' should be less than 'Two'",
        score.compareTo( scorer1.score() ) < 0 );
    scorer1.setServiceName( "OneOne" );
    assertTrue( "ServiceNameScorer: 'one' should be less than 'OneOne'",
        score.compareTo( scorer1.score() ) < 0 );
  }

  /**
   * Together the assertions fix the order Block = Reject < Proxy < Allow. scorer1 is scored right
   * after each setFirewallAction. score1 keeps the Proxy result, and later the Reject result,
   * while scorer is switched.
   */
  public void testFirewallAction() {
    FirewallActionScorer scorer = new FirewallActionScorer(),
                         scorer1 = new FirewallActionScorer();
    WgrdScore score = null, score1 = null;

    scorer.setFirewallAction( "Allow" );
    score = scorer.score();
    scorer1.setFirewallAction( "Block" );
    assertTrue( "FirewallActionScorer: pass should be greater than block",
        score.compareTo( scorer1.score() ) > 0 );
    scorer1.setFirewallAction( "Reject" );
    assertTrue( "FirewallActionScorer: pass should be greater than block",
        score.compareTo( scorer1.score() ) > 0 );
    scorer1.setFirewallAction( "Proxy" );
    score1 = scorer1.score();
    assertTrue( "FirewallActionScorer: pass should be greater than block",
        score.compareTo( score1 ) > 0 );

    // scorer now holds Block and is compared against the saved Proxy score.
    scorer.setFirewallAction( "Block" );
    score = scorer.score();
    assertTrue( "FirewallActionScorer: proxy should be greater than block",
        score.compareTo( score1 ) < 0 );

    // Reject must score exactly the same as Block.
    scorer1.setFirewallAction( "Reject" );
    score1 = scorer1.score();
    assertTrue( "FirewallActionScorer: reject should be equal to block",
        score.compareTo( score1 ) == 0 );

    // Proxy is scored afresh and compared with the saved Reject score.
    scorer.setFirewallAction( "Proxy" );
    assertTrue( "FirewallActionScorer: proxy should be greater than reject",
        scorer.score().compareTo( score1 ) > 0 );
  }

  //test data for schedules and ScheduleScorer.
  private ScheduleObj scheduleOn = null;
  private ScheduleObj scheduleOff = null;
  private ScheduleObj schedulePartial = null;
  /**
   * Builds the prebuilt on, off and business schedules that testScheduleScorer ranks against each
   * other.
   */
  public void setUpSchedules() {
    scheduleOn = PreBuiltObjs.createOnSchedule();
    scheduleOff = PreBuiltObjs.createOffSchedule();
    schedulePartial = PreBuiltObjs.createBusinessSchedule();
  }
  /**
   * Expected order: Off < Partial < On. A null schedule must score the same as On.
   */
  public void testScheduleScorer() {
    ScheduleScorer scorer = new ScheduleScorer();
    ScheduleScorer scorer1 = new ScheduleScorer();
    WgrdScore score = null, score1 = null;
    scorer.setSchedule( scheduleOn );
    score = scorer.score();

    // Setting a null schedule is a valid input here and must not throw.
    scorer1.setSchedule( null );
    assertTrue( "The null schedule should be equal to the On schedule",
        score.compareTo( scorer1.score() ) == 0 );
    scorer1.setSchedule( scheduleOff );
    assertTrue( "Off schedule should be less than the On schedule",
        score.compareTo( scorer1.score() ) > 0 );
    scorer1.setSchedule( schedulePartial );
    score1 = scorer1.score();
    assertTrue( "Partial schedule should be less than the On schedule",
        score.compareTo( score1 ) > 0 );

    scorer.setSchedule( scheduleOff );
    score = scorer.score();
    assertTrue( "Off schedule should be less than the Partial schedule",
        score.compareTo( score1 ) < 0 );
  }

  //test data for services
  private ServiceObj serviceAny = null;
  private ServiceObj serviceAnyTCP = null;
  private ServiceObj serviceAnyTCPUDP = null;
  private ServiceObj serviceAnyTCPSingleUDP = null;
  private ServiceObj serviceSingleTCPUDP = null;

  /**
   * The service scorer tests treat port "0" as every port of its protocol. One TCP entry with port
   * 0 counts as 0x10000 (65536) ports in testServiceUniquePorts.
   */
  public void setUpServices() {
    //Any
    serviceAny = new ServiceObj( "Any" );
    serviceAny.addSettingObj( new ServiceSettingObj( "Any", "0" ) );
    //Any-TCP
    serviceAnyTCP = new ServiceObj( "TCP-Any" );
    serviceAnyTCP.addSettingObj( new ServiceSettingObj( "TCP", "0" ) );
    //Any-TCPUDP
    serviceAnyTCPUDP = new ServiceObj( "TCPUDP-Any" );
    serviceAnyTCPUDP.addSettingObj( new ServiceSettingObj( "TCP", "0" ) );
    serviceAnyTCPUDP.addSettingObj( new ServiceSettingObj( "UDP", "0" ) );
    //Any-TCP, Single UDP
    serviceAnyTCPSingleUDP = new ServiceObj( "TCP-Any_UDP-80" );
    serviceAnyTCPSingleUDP.addSettingObj( new ServiceSettingObj( "TCP", "0" ) );
    serviceAnyTCPSingleUDP.addSettingObj( new ServiceSettingObj( "UDP", "80" ) );
    //Single TCPUDP
    serviceSingleTCPUDP = new ServiceObj( "TCP-80_UDP-80" );
    serviceSingleTCPUDP.addSettingObj( new ServiceSettingObj( "TCP", "80" ) );
    serviceSingleTCPUDP.addSettingObj( new ServiceSettingObj( "UDP", "80" ) );
  }

  /**
   * Expected values: the Any service gives (byte)0xFF, any-port TCP gives 1, any-port TCP plus UDP
   * 80 still gives 1, any-port TCP and UDP gives 2, and fixed ports on both gives 0. These match
   * the number of protocols open on every port, with Any ranked above all of them as unsigned 255.
   */
  public void testServiceAnyProtocol() {
    ServiceAnyProtocolScorer scorer = new ServiceAnyProtocolScorer();
    WgrdScore score = null;

    score = new ByteScore( "", (byte) 0xFF );
    scorer.setService( new ServiceUnion( serviceAny ) );
    assertTrue( "Any service should be -1", scorer.score().compareTo( score ) == 0 );
    scorer.setService( new ServiceUnion( serviceAnyTCP ) );
    assertTrue( "Any TCP service should be 1", scorer.score().compareTo( new ByteScore( "", (byte) 1 ) ) == 0 );
    scorer.setService( new ServiceUnion( serviceAnyTCPSingleUDP ) );
    assertTrue( "Any TCP, 80 UDP service should be 1", scorer.score().compareTo( new ByteScore( "", (byte) 1 ) ) == 0 );
    scorer.setService( new ServiceUnion( serviceAnyTCPUDP ) );
    assertTrue( "Any TCP/UDP service should be 2",scorer.score().compareTo( new ByteScore( "", (byte) 2 ) ) == 0 );
    scorer.setService( new ServiceUnion( serviceSingleTCPUDP ) );
    assertTrue( "Single TCP/UDP service should be 0", scorer.score().compareTo( new ByteScore( "", (byte) 0 ) ) == 0 );
  }

  /**
   * Each any-port protocol entry counts 65536 ports and each fixed port counts one. So TCP any
   * plus UDP 80 is 65536 + 1 = 0x10001, TCP and UDP any is 2 × 65536 = 0x20000, and TCP 80 plus
   * UDP 80 is 2. The Any service is 0xffffffff, which IntScore ranks as the largest unsigned
   * value.
   */
  public void testServiceUniquePorts() {
    ServiceUniquePortsScorer scorer = new ServiceUniquePortsScorer();
    WgrdScore score = null;

    score = new IntScore( "", 0xffffffff );
    scorer.setService( new ServiceUnion( serviceAny ) );
    assertTrue( "Any service should be 2^32", scorer.score().compareTo( score ) == 0 );

    scorer.setService( new ServiceUnion( serviceAnyTCP ) );
    assertTrue( "Any TCP service should be 2^16", scorer.score().compareTo( new IntScore( "", 0x10000 ) ) == 0 );

    scorer.setService( new ServiceUnion( serviceAnyTCPSingleUDP ) );
    assertTrue( "Any TCP, 80 UDP service should be 2^16 + 1", scorer.score().compareTo( new IntScore( "", 0x10001 ) ) == 0 );

    scorer.setService( new ServiceUnion( serviceAnyTCPUDP ) );
    assertTrue( "Any TCP/UDP service should be 2^17",scorer.score().compareTo( new IntScore( "", 0x20000 ) ) == 0 );

    scorer.setService( new ServiceUnion( serviceSingleTCPUDP ) );
    assertTrue( "Single TCP/UDP service should be 2", scorer.score().compareTo( new IntScore( "", 2 ) ) == 0 );
  }

  /**
   * Here any-port TCP with UDP 80 must score below TCP 80 plus UDP 80. That is the reverse of
   * their order under ServiceUniquePortsScorer, where the values are 0x10001 against 2.
   */
  public void testServiceSumPorts() {
    ServiceSumPortsScorer scorer = new ServiceSumPortsScorer();
    ServiceSumPortsScorer scorer1 = new ServiceSumPortsScorer();
    WgrdScore score = null;
    scorer.setService( new ServiceUnion( serviceAnyTCPSingleUDP ) );
    scorer1.setService( new ServiceUnion( serviceSingleTCPUDP ) );
    assertTrue( "Any TCP, Single UDP service should be less than Single TCP/UDP",
        scorer.score().compareTo( scorer1.score() ) < 0 );
  }

  /**
   * With every port allowed on each, TCP alone must score below TCP plus UDP.
   */
  public void testServiceProtocol() {
    ServiceProtocolScorer scorer = new ServiceProtocolScorer();
    ServiceProtocolScorer scorer1 = new ServiceProtocolScorer();
    WgrdScore score = null;

    scorer.setService( new ServiceUnion( serviceAnyTCP ) );
    scorer1.setService( new ServiceUnion( serviceAnyTCPUDP ) );
    assertTrue( "TCP service should be less than TCP/UDP", scorer.score().compareTo( scorer1.score() ) < 0 );
  }

  /**
   * ServiceScorerSet writes its scores into the set it is given, and ServiceSorter compares whole
   * sets. Expected: any-port TCP ranks below any-port TCP/UDP, below Any, and below any-port TCP
   * with UDP 80, but above fixed TCP 80 plus UDP 80.
   */
  public void testServiceSet() {
    ServiceScorerSet scorer = new ServiceScorerSet();
    ServiceScorerSet scorer1 = new ServiceScorerSet();
    WgrdScoreSet scoreSet = null;
    WgrdScoreSet scoreSet1 = null;
    WgrdSorter sorter = null;

    scorer.setService( new ServiceUnion( serviceAnyTCP ) );
    scorer1.setService( new ServiceUnion( serviceAnyTCPUDP ) );
    // Both sets are cleared before scoring, so each comparison starts from empty sets. set1 then
    // keeps the any-port TCP scores for all four comparisons.
    set1.clear();
    set2.clear();
    scorer.score( set1 );
    scorer1.score( set2 );

    sorter = new ServiceSorter();
    assertTrue( "Any TCP service should be less than Any TCP/UDP",
                sorter.compare( set1, set2 ) < 0 );

    scorer1.setService( new ServiceUnion( serviceAny ) );
    // set2 is cleared again before it is refilled for the next service, so it holds only that
    // service's scores.
    set2.clear();
    scorer1.score( set2 );
    assertTrue( "Any TCP service should be less than Any",
                sorter.compare( set1, set2 ) < 0 );

    scorer1.setService( new ServiceUnion( serviceAnyTCPSingleUDP ) );
    set2.clear();
    scorer1.score( set2 );
    assertTrue( "Any TCP service should be less than Any TCP, Single UDP",
                sorter.compare( set1, set2 ) < 0 );

    scorer1.setService( new ServiceUnion( serviceSingleTCPUDP ) );
    set2.clear();
    scorer1.score( set2 );
    assertTrue( "Any TCP service should be greater than Single TCP/UDP",
                sorter.compare( set1, set2 ) > 0 );

  }

  public void testAddress() {
    // A single scorer is reused throughout, and each result is read before the next setAlias call.
    AddressScorer scorer = new AddressScorer();
    WgrdScore scoreHost1 = null;
    WgrdScore scoreRange1 = null;
    WgrdScore scoreNet1 = null;
    WgrdScore scoreHost2 = null;
    WgrdScore scoreRange2 = null;
    WgrdScore scoreNet2 = null;
    WgrdScore scoreRangeMix1 = null;
    WgrdScore scoreRangeMix2 = null;
    WgrdScore scoreNetMix1 = null;
    WgrdScore scoreNetMix2 = null;
    WgrdScore scoreAny = null;

    // These calls run before any alias is set, and their results are overwritten below. An
    // exception from score() on an unset scorer would fail the test.
    scoreHost1 = scorer.score();
    scoreRange1 = scorer.score();

    scorer.setAlias( host1 );
    scoreHost1 = scorer.score();
    assertTrue( "A host should be equal to itself", scoreHost1.compareTo( scoreHost1 ) == 0 );
    scorer.setAlias( host2 );
    scoreHost2 = scorer.score();
    // Two single hosts must score equally whatever their addresses.
    assertTrue( "A host should be equal to another host", scoreHost1.compareTo( scoreHost2 ) == 0 );
    scorer.setAlias( range1 );
    scoreRange1 = scorer.score();
    // The expected order follows address counts: host (1) < range1 (2) < net1 (16) < range2 (21) <
    // net2 (256) < Any.
    assertTrue( "A host should be less than a range", scoreHost1.compareTo( scoreRange1 ) < 0 );
    scorer.setAlias( net1 );
    scoreNet1 = scorer.score();
    assertTrue( "A host should be less than a network", scoreHost1.compareTo( scoreNet1 ) < 0 );
    scorer.setAlias( any );
    scoreAny = scorer.score();
    assertTrue( "A host should be less than Any", scoreHost1.compareTo( scoreAny ) < 0 );

    scorer.setAlias( range1 );
    scoreRange1 = scorer.score();
    assertTrue( "range 1 should be equal to itself", scoreRange1.compareTo( scoreRange1 ) == 0 );
    scorer.setAlias( range2 );
    scoreRange2 = scorer.score();
    assertTrue( "range 1 should be less than range 2", scoreRange1.compareTo( scoreRange2 ) < 0 );

    scorer.setAlias( net1 );
    scoreNet1 = scorer.score();
    assertTrue( "range 1 should be less than net 1", scoreRange1.compareTo( scoreNet1 ) < 0 );
    scorer.setAlias( range2 );
    scoreRange2 = scorer.score();
    // net1's 16 addresses must rank below range2's 21, so a network does not automatically rank
    // above a range.
    assertTrue( "net 1 should be less than range 2", scoreNet1.compareTo( scoreRange2 ) < 0 );

    scorer.setAlias( any );
    scoreAny = scorer.score();
    assertTrue( "A range should be less than Any", scoreRange2.compareTo( scoreAny ) < 0 );

    scorer.setAlias( net1 );
    scoreNet1 = scorer.score();
    assertTrue( "net 1 should be equal to itself", scoreNet1.compareTo( scoreNet1 ) == 0 );
    scorer.setAlias( net2 );
    scoreNet2 = scorer.score();
    assertTrue( "net 1 should be less than net 2", scoreNet1.compareTo( scoreNet2 ) < 0 );
    scorer.setAlias( range2 );
    scoreRange2 = scorer.score();
    assertTrue( "net 1 should be less than range 2", scoreNet1.compareTo( scoreRange2 ) < 0 );
    scorer.setAlias( any );
    scoreAny = scorer.score();
    assertTrue( "A network should be less than Any", scoreNet1.compareTo( scoreAny ) < 0 );

    // Mixed aliases: rangeMix1 (3 addresses) must rank below rangeMix2 (38) and below netMix1.
    // netMix1 must rank below both netMix2 (259) and rangeMix2.
    scorer.setAlias( rangeMix1 );
    scoreRangeMix1 = scorer.score();
    assertTrue( "Range mix 1 should be equal to itself", scoreRangeMix1.compareTo( scoreRangeMix1 ) == 0 );
    scorer.setAlias( rangeMix2 );
    scoreRangeMix2 = scorer.score();
    assertTrue( "Range mix 1 should be less than range mix 2", scoreRangeMix1.compareTo( scoreRangeMix2 ) < 0 );
    scorer.setAlias( netMix1 );
    scoreNetMix1 = scorer.score();
    assertTrue( "Range mix 1 should be less than net mix 1", scoreRangeMix1.compareTo( scoreNetMix1 ) < 0 );

    scorer.setAlias( netMix1 );
    scoreNetMix1 = scorer.score();
    assertTrue( "Net mix 1 should be equal to itself", scoreNetMix1.compareTo( scoreNetMix1 ) == 0 );
    scorer.setAlias( netMix2 );
    scoreNetMix2 = scorer.score();
    assertTrue( "Net mix 1 should be less than net mix 2", scoreNetMix1.compareTo( scoreNetMix2 ) < 0 );
    scorer.setAlias( rangeMix2 );
    scoreRangeMix2 = scorer.score();
    assertTrue( "Net mix 1 should be less than range mix 2", scoreNetMix1.compareTo( scoreRangeMix2 ) < 0 );
  }

  public void testUser() {
    // Expected: user1 and user2 score equally. An alias containing a group (group1) scores above a
    // lone user. any, built with setGroupAny, scores above both.
    UserScorer scorer = new UserScorer();
    WgrdScore scoreUser1 = null;
    WgrdScore scoreUser2 = null;
    WgrdScore scoreGroup1 = null;
    WgrdScore scoreGroup2 = null;
    WgrdScore scoreAny = null;

    // As in testAddress, these run with no alias set and are overwritten below. They only need to
    // complete without throwing.
    scoreUser1 = scorer.score();

    scoreUser2 = scorer.score();
    scorer.setAlias( user1 );
    scoreUser1 = scorer.score();
    assertTrue( "A user should be equal to itself", scoreUser1.compareTo( scoreUser1 ) == 0 );
    scorer.setAlias( user2 );
    assertTrue( "User 1 should be equal to user 2", scoreUser1.compareTo( scorer.score() ) == 0 );
    scorer.setAlias( group1 );
    assertTrue( "User 1 should be less than group 1", scoreUser1.compareTo( scorer.score() ) < 0 );

    scorer.setAlias( any );
    scoreAny = scorer.score();
    assertTrue( "User 1 should be less than any", scoreUser1.compareTo( scoreAny ) < 0 );
    scorer.setAlias( group1 );
    assertTrue( "Group 1 should be less than any", scorer.score().compareTo( scoreAny ) < 0 );
  }

  public void testInterface() {
    // Expected: single interfaces tie with each other, interface groups score above a single
    // interface, and Any scores above everything. ifaceGroup1 and ifaceGroup2 tie even though
    // ifaceGroup2 also names a plain interface.
    InterfaceScorer scorer = new InterfaceScorer();
    WgrdScore scoreIface1 = null;
    WgrdScore scoreIface2 = null;
    WgrdScore scoreIfaceGroup1 = null;
    WgrdScore scoreIfaceGroup2 = null;
    WgrdScore scoreAny = null;

    // Scored before any alias is set; the results are replaced once setAlias is called below.
    scoreIface1 = scorer.score();

    scoreIface2 = scorer.score();
    scorer.setAlias( iface1 );
    scoreIface1 = scorer.score();
    assertTrue( "An interface should be equal to itself", scoreIface1.compareTo( scoreIface1 ) == 0 );
    scorer.setAlias( iface2 );
    assertTrue( "interface 1 should be equal to interface 2", scoreIface1.compareTo( scorer.score() ) == 0 );
    scorer.setAlias( ifaceGroup1 );
    assertTrue( "interface 1 should be less than interface group 1", scoreIface1.compareTo( scorer.score() ) < 0 );
    scorer.setAlias( ifaceGroup2 );
    assertTrue( "interface 1 should be less than interface group 2", scoreIface1.compareTo( scorer.score() ) < 0 );

    scorer.setAlias( any );
    scoreAny = scorer.score();
    assertTrue( "interface 1 should be less than Any", scoreIface1.compareTo( scoreAny ) < 0 );
    scorer.setAlias( ifaceGroup1 );
    scoreIfaceGroup1 = scorer.score();
    assertTrue( "interface group 1 should be less than Any", scoreIfaceGroup1.compareTo( scoreAny ) < 0 );
    scorer.setAlias( ifaceGroup2 );
    assertTrue( "interface 1 should be equal to interface group 2", scoreIfaceGroup1.compareTo( scorer.score() ) == 0 );
  }

  public void testAlias() {
  }

  public void testScorerFactory() {
    //TODO: implement ScorerFactoryTest
  }

  public void testPandoraPolicySorter() {
    //TODO: implement PandoraPolicySorterTest
  }

  /**
   * JUnit 3 builds this suite from every public no-argument method whose name starts with "test".
   */
  public static TestSuite suite() {
    return new TestSuite( ScorerTest.class );
  }

  /**
   * Launches JUnit's Swing runner on this class instead of the text runner.
   */
  public static void main( String[] args ) {
    // Run all tests
    TestRunner runner = new TestRunner();
    runner.run( ScorerTest.class );
  }

}

// vim: sw=2
