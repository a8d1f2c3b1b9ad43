/*
 * An abstract class with no methods holds 722 public static int fields, each set to the decimal
 * number that its own name spells out, and code elsewhere reads an id by naming a field on the
 * class. No method runs and nothing is checked. The only behaviour is the class's static
 * initialisation, which stores every literal once; after that, all code shares the fields as
 * mutable state. Blank lines split the fields into 46 groups of fourteen followed by six groups of
 * thirteen. The values are laid out column by column: reading slot one of every group, then slot
 * two of every group, and so on, visits them all in ascending order.
 */
package app.resources;

import com.renravia.labellevie.R;
// Android resource identifiers.
public abstract class ResourceIds
{
    /**
     * The class is abstract and holds only static fields, so it cannot be instantiated directly;
     * each id is read as R.id.idNNN. The fields are not final, so they are not constant
     * expressions. They cannot serve as switch case labels or annotation arguments, every read
     * fetches the current value at run time, and an assignment to any one changes it for every
     * reader. Each name repeats its value in decimal, and the two must stay identical when
     * editing. Java rejects two fields with the same name, so adding a value that is already
     * present fails to compile instead of creating a second name for one resource. A number only
     * works against a packaged resource table that contains it. Passing an id that the table lacks
     * to a Resources getter throws Resources.NotFoundException, and findViewById returns null for
     * an id that no view carries.
     */
    public static int id2131427379 = 2131427379;
    /**
     * Slot two of the first group starts the second column. Its value 2131427502 comes right after
     * 2131427501, which sits in slot one of the last group, so the ascending sequence runs down
     * one slot position through every group and then wraps to the next slot of the first group. A
     * field in group g and slot s has rank (s − 1) × 52 + g among all values, because each of the
     * first thirteen slot positions holds 52 values; here that is (2 − 1) × 52 + 1 = 53.
     */
    public static int id2131427502 = 2131427502;
    /**
     * The same wrap repeats at every slot position: 2131427591 in slot two of the last group is
     * followed by this 2131427592 in slot three of the first group, which has rank 2 × 52 + 1 =
     * 105. To place a number in the sequence, find the slot position whose top and bottom values
     * bracket it, then walk down that position group by group.
     */
    public static int id2131427592 = 2131427592;
    public static int id2131427718 = 2131427718;
    public static int id2131428040 = 2131428040;
    public static int id2131428166 = 2131428166;
    /**
     * The values are not contiguous. The value before this one in ascending order is 2131428371 in
     * slot six of the last group, so 2131428372 is not declared at all. Neighbouring fields
     * therefore say nothing about neighbouring numbers, and adding one to an id can give a number
     * that no field here holds.
     */
    public static int id2131428373 = 2131428373;
    public static int id2131428483 = 2131428483;
    public static int id2131428697 = 2131428697;
    public static int id2131428824 = 2131428824;
    public static int id2131428919 = 2131428919;
    public static int id2131429039 = 2131429039;
    public static int id2131429237 = 2131429237;
    public static int id2131429441 = 2131429441;

    /**
     * Slot one rises from group to group: the first group's 2131427379 is followed here by
     * 2131427381, so 2131427380 is skipped. Across the whole list the smallest value is 2131427379
     * and the largest is 2131429597, a span of 2218. Of the 2219 numbers in that closed range,
     * only 722 are present and 1497 are absent.
     */
    public static int id2131427381 = 2131427381;
    public static int id2131427503 = 2131427503;
    public static int id2131427594 = 2131427594;
    public static int id2131427719 = 2131427719;
    public static int id2131428041 = 2131428041;
    public static int id2131428167 = 2131428167;
    public static int id2131428374 = 2131428374;
    public static int id2131428484 = 2131428484;
    public static int id2131428698 = 2131428698;
    public static int id2131428828 = 2131428828;
    public static int id2131428920 = 2131428920;
    public static int id2131429040 = 2131429040;
    /**
     * Gaps can be wide even within one slot position. This slot-thirteen value 2131429297 follows
     * 2131429237 in slot thirteen of the first group, a jump of 60 with nothing declared between
     * them, and its rank is 12 × 52 + 2 = 626.
     */
    public static int id2131429297 = 2131429297;
    public static int id2131429442 = 2131429442;

    public static int id2131427383 = 2131427383;
    public static int id2131427504 = 2131427504;
    public static int id2131427595 = 2131427595;
    public static int id2131427720 = 2131427720;
    public static int id2131428048 = 2131428048;
    public static int id2131428168 = 2131428168;
    public static int id2131428375 = 2131428375;
    public static int id2131428486 = 2131428486;
    public static int id2131428699 = 2131428699;
    public static int id2131428829 = 2131428829;
    public static int id2131428921 = 2131428921;
    public static int id2131429041 = 2131429041;
    public static int id2131429315 = 2131429315;
    /**
     * Within a group the values also rise from slot to slot, here from 2131427383 in slot one to
     * this 2131429443 in slot fourteen, because each slot belongs to a later column of the
     * ascending sequence. Copying the fields into an array in declaration order therefore gives an
     * unsorted array: this group's run ends at 2131429443 and the next group starts again at
     * 2131427385. A binary search such as Arrays.binarySearch needs that array sorted first.
     */
    public static int id2131429443 = 2131429443;

    public static int id2131427385 = 2131427385;
    public static int id2131427505 = 2131427505;
    public static int id2131427596 = 2131427596;
    public static int id2131427721 = 2131427721;
    public static int id2131428049 = 2131428049;
    public static int id2131428173 = 2131428173;
    public static int id2131428376 = 2131428376;
    public static int id2131428487 = 2131428487;
    public static int id2131428702 = 2131428702;
    public static int id2131428830 = 2131428830;
    public static int id2131428922 = 2131428922;
    public static int id2131429042 = 2131429042;
    public static int id2131429340 = 2131429340;
    public static int id2131429444 = 2131429444;

    public static int id2131427387 = 2131427387;
    public static int id2131427506 = 2131427506;
    public static int id2131427597 = 2131427597;
    public static int id2131427733 = 2131427733;
    public static int id2131428050 = 2131428050;
    public static int id2131428186 = 2131428186;
    public static int id2131428377 = 2131428377;
    public static int id2131428490 = 2131428490;
    public static int id2131428704 = 2131428704;
    public static int id2131428831 = 2131428831;
    public static int id2131428923 = 2131428923;
    public static int id2131429043 = 2131429043;
    public static int id2131429341 = 2131429341;
    public static int id2131429445 = 2131429445;

    public static int id2131427388 = 2131427388;
    public static int id2131427507 = 2131427507;
    public static int id2131427598 = 2131427598;
    public static int id2131427735 = 2131427735;
    public static int id2131428051 = 2131428051;
    public static int id2131428246 = 2131428246;
    public static int id2131428378 = 2131428378;
    public static int id2131428491 = 2131428491;
    public static int id2131428714 = 2131428714;
    public static int id2131428832 = 2131428832;
    public static int id2131428926 = 2131428926;
    public static int id2131429046 = 2131429046;
    public static int id2131429342 = 2131429342;
    public static int id2131429446 = 2131429446;

    /**
     * When other code reads one of these fields by name, the class is initialised first if it has
     * not been already, because a static field that is not a constant variable is resolved at run
     * time. That single initialisation stores all 722 literals in declaration order, and later
     * reads simply load whatever value the field holds at that moment.
     */
    public static int id2131427393 = 2131427393;
    public static int id2131427509 = 2131427509;
    public static int id2131427599 = 2131427599;
    public static int id2131427737 = 2131427737;
    public static int id2131428053 = 2131428053;
    public static int id2131428247 = 2131428247;
    public static int id2131428379 = 2131428379;
    public static int id2131428492 = 2131428492;
    public static int id2131428715 = 2131428715;
    public static int id2131428833 = 2131428833;
    public static int id2131428927 = 2131428927;
    public static int id2131429047 = 2131429047;
    public static int id2131429343 = 2131429343;
    public static int id2131429447 = 2131429447;

    public static int id2131427396 = 2131427396;
    public static int id2131427510 = 2131427510;
    public static int id2131427600 = 2131427600;
    public static int id2131427738 = 2131427738;
    public static int id2131428054 = 2131428054;
    public static int id2131428248 = 2131428248;
    public static int id2131428380 = 2131428380;
    public static int id2131428493 = 2131428493;
    public static int id2131428716 = 2131428716;
    public static int id2131428834 = 2131428834;
    public static int id2131428929 = 2131428929;
    public static int id2131429064 = 2131429064;
    public static int id2131429344 = 2131429344;
    public static int id2131429448 = 2131429448;

    public static int id2131427397 = 2131427397;
    public static int id2131427515 = 2131427515;
    public static int id2131427601 = 2131427601;
    public static int id2131427739 = 2131427739;
    public static int id2131428055 = 2131428055;
    public static int id2131428251 = 2131428251;
    public static int id2131428385 = 2131428385;
    public static int id2131428495 = 2131428495;
    public static int id2131428720 = 2131428720;
    public static int id2131428836 = 2131428836;
    public static int id2131428930 = 2131428930;
    public static int id2131429068 = 2131429068;
    public static int id2131429352 = 2131429352;
    public static int id2131429449 = 2131429449;

    /**
     * Each initialiser is a plain literal that refers to no other field, so declaration order has
     * no effect on any stored value. Moving a field to another group or slot changes only the
     * layout that the column-by-column reading relies on, never what the program sees. This
     * first-slot value 2131427406 is in group 10, so its rank is 10.
     */
    public static int id2131427406 = 2131427406;
    public static int id2131427516 = 2131427516;
    public static int id2131427602 = 2131427602;
    public static int id2131427741 = 2131427741;
    public static int id2131428056 = 2131428056;
    public static int id2131428252 = 2131428252;
    public static int id2131428387 = 2131428387;
    public static int id2131428497 = 2131428497;
    public static int id2131428721 = 2131428721;
    public static int id2131428837 = 2131428837;
    public static int id2131428932 = 2131428932;
    public static int id2131429078 = 2131429078;
    public static int id2131429354 = 2131429354;
    public static int id2131429450 = 2131429450;

    public static int id2131427423 = 2131427423;
    public static int id2131427517 = 2131427517;
    public static int id2131427603 = 2131427603;
    public static int id2131427743 = 2131427743;
    public static int id2131428057 = 2131428057;
    public static int id2131428253 = 2131428253;
    public static int id2131428389 = 2131428389;
    public static int id2131428498 = 2131428498;
    public static int id2131428722 = 2131428722;
    public static int id2131428838 = 2131428838;
    public static int id2131428933 = 2131428933;
    public static int id2131429079 = 2131429079;
    public static int id2131429355 = 2131429355;
    public static int id2131429451 = 2131429451;

    public static int id2131427427 = 2131427427;
    public static int id2131427518 = 2131427518;
    public static int id2131427604 = 2131427604;
    public static int id2131427744 = 2131427744;
    public static int id2131428058 = 2131428058;
    public static int id2131428260 = 2131428260;
    public static int id2131428394 = 2131428394;
    public static int id2131428499 = 2131428499;
    public static int id2131428725 = 2131428725;
    public static int id2131428840 = 2131428840;
    public static int id2131428934 = 2131428934;
    public static int id2131429080 = 2131429080;
    public static int id2131429357 = 2131429357;
    public static int id2131429452 = 2131429452;

    public static int id2131427429 = 2131427429;
    public static int id2131427519 = 2131427519;
    public static int id2131427605 = 2131427605;
    public static int id2131427747 = 2131427747;
    public static int id2131428059 = 2131428059;
    public static int id2131428261 = 2131428261;
    public static int id2131428395 = 2131428395;
    public static int id2131428511 = 2131428511;
    public static int id2131428734 = 2131428734;
    public static int id2131428861 = 2131428861;
    public static int id2131428935 = 2131428935;
    public static int id2131429081 = 2131429081;
    public static int id2131429358 = 2131429358;
    public static int id2131429453 = 2131429453;

    /**
     * The compiler does not check the column-by-column layout. A field placed out of sequence
     * still compiles and still holds its literal; only a reader who relies on the ascending
     * reading would be misled. Inserting a number at its rank means every larger value moves one
     * place along the columns, which carries entries across group boundaries and can change how
     * many slots the trailing groups have.
     */
    public static int id2131427432 = 2131427432;
    public static int id2131427522 = 2131427522;
    public static int id2131427606 = 2131427606;
    public static int id2131427748 = 2131427748;
    public static int id2131428060 = 2131428060;
    public static int id2131428262 = 2131428262;
    public static int id2131428396 = 2131428396;
    public static int id2131428518 = 2131428518;
    public static int id2131428737 = 2131428737;
    public static int id2131428862 = 2131428862;
    public static int id2131428938 = 2131428938;
    public static int id2131429084 = 2131429084;
    public static int id2131429360 = 2131429360;
    public static int id2131429454 = 2131429454;

    public static int id2131427433 = 2131427433;
    public static int id2131427523 = 2131427523;
    public static int id2131427608 = 2131427608;
    public static int id2131427750 = 2131427750;
    public static int id2131428061 = 2131428061;
    public static int id2131428280 = 2131428280;
    public static int id2131428397 = 2131428397;
    public static int id2131428519 = 2131428519;
    public static int id2131428740 = 2131428740;
    public static int id2131428864 = 2131428864;
    public static int id2131428941 = 2131428941;
    public static int id2131429086 = 2131429086;
    public static int id2131429361 = 2131429361;
    public static int id2131429455 = 2131429455;

    public static int id2131427435 = 2131427435;
    public static int id2131427524 = 2131427524;
    public static int id2131427609 = 2131427609;
    public static int id2131427752 = 2131427752;
    public static int id2131428062 = 2131428062;
    public static int id2131428283 = 2131428283;
    public static int id2131428418 = 2131428418;
    public static int id2131428525 = 2131428525;
    public static int id2131428741 = 2131428741;
    public static int id2131428866 = 2131428866;
    public static int id2131428942 = 2131428942;
    public static int id2131429091 = 2131429091;
    public static int id2131429363 = 2131429363;
    public static int id2131429456 = 2131429456;

    public static int id2131427437 = 2131427437;
    public static int id2131427525 = 2131427525;
    public static int id2131427610 = 2131427610;
    public static int id2131427753 = 2131427753;
    public static int id2131428063 = 2131428063;
    public static int id2131428284 = 2131428284;
    public static int id2131428426 = 2131428426;
    public static int id2131428526 = 2131428526;
    public static int id2131428757 = 2131428757;
    public static int id2131428870 = 2131428870;
    public static int id2131428946 = 2131428946;
    public static int id2131429098 = 2131429098;
    public static int id2131429379 = 2131429379;
    public static int id2131429457 = 2131429457;

    public static int id2131427438 = 2131427438;
    public static int id2131427531 = 2131427531;
    public static int id2131427625 = 2131427625;
    public static int id2131427757 = 2131427757;
    public static int id2131428064 = 2131428064;
    public static int id2131428285 = 2131428285;
    public static int id2131428427 = 2131428427;
    public static int id2131428527 = 2131428527;
    public static int id2131428758 = 2131428758;
    public static int id2131428871 = 2131428871;
    public static int id2131428947 = 2131428947;
    public static int id2131429099 = 2131429099;
    public static int id2131429380 = 2131429380;
    public static int id2131429458 = 2131429458;

    public static int id2131427439 = 2131427439;
    public static int id2131427532 = 2131427532;
    public static int id2131427627 = 2131427627;
    public static int id2131427759 = 2131427759;
    public static int id2131428065 = 2131428065;
    public static int id2131428286 = 2131428286;
    public static int id2131428428 = 2131428428;
    public static int id2131428528 = 2131428528;
    public static int id2131428759 = 2131428759;
    public static int id2131428876 = 2131428876;
    public static int id2131428948 = 2131428948;
    public static int id2131429100 = 2131429100;
    public static int id2131429381 = 2131429381;
    public static int id2131429464 = 2131429464;

    public static int id2131427440 = 2131427440;
    public static int id2131427533 = 2131427533;
    public static int id2131427635 = 2131427635;
    public static int id2131427760 = 2131427760;
    public static int id2131428066 = 2131428066;
    /**
     * Name and value are tied only by the text of each declaration. The compiler rejects a
     * repeated name but not a repeated value, so a declaration named id2131428287 that assigned
     * 2131428289 would still compile. It would then give this field and the one named
     * id2131428289, two groups further on, the same number.
     */
    public static int id2131428287 = 2131428287;
    public static int id2131428430 = 2131428430;
    public static int id2131428530 = 2131428530;
    public static int id2131428760 = 2131428760;
    public static int id2131428878 = 2131428878;
    public static int id2131428949 = 2131428949;
    public static int id2131429107 = 2131429107;
    public static int id2131429382 = 2131429382;
    public static int id2131429466 = 2131429466;

    public static int id2131427442 = 2131427442;
    public static int id2131427536 = 2131427536;
    public static int id2131427646 = 2131427646;
    public static int id2131427761 = 2131427761;
    public static int id2131428068 = 2131428068;
    public static int id2131428288 = 2131428288;
    public static int id2131428431 = 2131428431;
    public static int id2131428539 = 2131428539;
    public static int id2131428761 = 2131428761;
    public static int id2131428879 = 2131428879;
    public static int id2131428950 = 2131428950;
    public static int id2131429113 = 2131429113;
    public static int id2131429383 = 2131429383;
    public static int id2131429467 = 2131429467;

    public static int id2131427443 = 2131427443;
    public static int id2131427543 = 2131427543;
    public static int id2131427649 = 2131427649;
    public static int id2131427762 = 2131427762;
    public static int id2131428069 = 2131428069;
    public static int id2131428289 = 2131428289;
    public static int id2131428432 = 2131428432;
    public static int id2131428540 = 2131428540;
    public static int id2131428762 = 2131428762;
    public static int id2131428880 = 2131428880;
    public static int id2131428953 = 2131428953;
    public static int id2131429115 = 2131429115;
    public static int id2131429384 = 2131429384;
    public static int id2131429475 = 2131429475;

    public static int id2131427444 = 2131427444;
    public static int id2131427544 = 2131427544;
    public static int id2131427666 = 2131427666;
    public static int id2131427763 = 2131427763;
    public static int id2131428070 = 2131428070;
    public static int id2131428290 = 2131428290;
    public static int id2131428435 = 2131428435;
    public static int id2131428547 = 2131428547;
    public static int id2131428763 = 2131428763;
    public static int id2131428881 = 2131428881;
    public static int id2131428954 = 2131428954;
    public static int id2131429117 = 2131429117;
    public static int id2131429385 = 2131429385;
    public static int id2131429476 = 2131429476;

    public static int id2131427445 = 2131427445;
    public static int id2131427553 = 2131427553;
    public static int id2131427667 = 2131427667;
    public static int id2131427764 = 2131427764;
    public static int id2131428071 = 2131428071;
    public static int id2131428291 = 2131428291;
    public static int id2131428436 = 2131428436;
    public static int id2131428548 = 2131428548;
    public static int id2131428769 = 2131428769;
    public static int id2131428883 = 2131428883;
    public static int id2131428956 = 2131428956;
    public static int id2131429120 = 2131429120;
    public static int id2131429386 = 2131429386;
    public static int id2131429477 = 2131429477;

    /**
     * To find which field holds a given number at run time, code must scan, for example over the
     * public fields that reflection returns for this class. As declared, distinct names carry
     * distinct values, so such a scan finds at most one field per number. This holds only as long
     * as no field has been reassigned.
     */
    public static int id2131427446 = 2131427446;
    public static int id2131427554 = 2131427554;
    public static int id2131427676 = 2131427676;
    public static int id2131427766 = 2131427766;
    public static int id2131428072 = 2131428072;
    public static int id2131428292 = 2131428292;
    public static int id2131428437 = 2131428437;
    public static int id2131428552 = 2131428552;
    public static int id2131428772 = 2131428772;
    public static int id2131428884 = 2131428884;
    public static int id2131428958 = 2131428958;
    public static int id2131429126 = 2131429126;
    public static int id2131429388 = 2131429388;
    public static int id2131429478 = 2131429478;

    public static int id2131427447 = 2131427447;
    public static int id2131427556 = 2131427556;
    public static int id2131427677 = 2131427677;
    public static int id2131427767 = 2131427767;
    public static int id2131428076 = 2131428076;
    /**
     * After a run-time assignment, a field's name and value can differ. The name is fixed at
     * compile time, so id2131428294 could hold some other number while every reader still refers
     * to it by that name. A reader cannot tell from the name alone what the field currently holds.
     */
    public static int id2131428294 = 2131428294;
    public static int id2131428438 = 2131428438;
    public static int id2131428554 = 2131428554;
    public static int id2131428773 = 2131428773;
    public static int id2131428885 = 2131428885;
    public static int id2131428959 = 2131428959;
    public static int id2131429127 = 2131429127;
    public static int id2131429390 = 2131429390;
    public static int id2131429479 = 2131429479;

    public static int id2131427448 = 2131427448;
    public static int id2131427557 = 2131427557;
    public static int id2131427679 = 2131427679;
    public static int id2131427768 = 2131427768;
    public static int id2131428083 = 2131428083;
    public static int id2131428296 = 2131428296;
    public static int id2131428439 = 2131428439;
    public static int id2131428555 = 2131428555;
    public static int id2131428774 = 2131428774;
    public static int id2131428886 = 2131428886;
    public static int id2131428960 = 2131428960;
    public static int id2131429128 = 2131429128;
    public static int id2131429393 = 2131429393;
    public static int id2131429480 = 2131429480;

    public static int id2131427449 = 2131427449;
    public static int id2131427558 = 2131427558;
    public static int id2131427680 = 2131427680;
    public static int id2131427772 = 2131427772;
    public static int id2131428085 = 2131428085;
    public static int id2131428298 = 2131428298;
    public static int id2131428445 = 2131428445;
    public static int id2131428556 = 2131428556;
    public static int id2131428775 = 2131428775;
    public static int id2131428887 = 2131428887;
    public static int id2131428961 = 2131428961;
    public static int id2131429129 = 2131429129;
    public static int id2131429396 = 2131429396;
    public static int id2131429517 = 2131429517;

    public static int id2131427450 = 2131427450;
    public static int id2131427559 = 2131427559;
    public static int id2131427681 = 2131427681;
    public static int id2131427773 = 2131427773;
    public static int id2131428113 = 2131428113;
    public static int id2131428301 = 2131428301;
    public static int id2131428451 = 2131428451;
    public static int id2131428559 = 2131428559;
    public static int id2131428776 = 2131428776;
    public static int id2131428889 = 2131428889;
    public static int id2131428962 = 2131428962;
    public static int id2131429132 = 2131429132;
    public static int id2131429400 = 2131429400;
    public static int id2131429519 = 2131429519;

    public static int id2131427451 = 2131427451;
    public static int id2131427560 = 2131427560;
    public static int id2131427682 = 2131427682;
    public static int id2131427777 = 2131427777;
    public static int id2131428114 = 2131428114;
    public static int id2131428302 = 2131428302;
    public static int id2131428453 = 2131428453;
    public static int id2131428560 = 2131428560;
    public static int id2131428777 = 2131428777;
    public static int id2131428890 = 2131428890;
    public static int id2131428963 = 2131428963;
    public static int id2131429133 = 2131429133;
    public static int id2131429401 = 2131429401;
    public static int id2131429520 = 2131429520;

    /**
     * Every value is a positive int. The largest, 2131429597, lies 16054050 below
     * Integer.MAX_VALUE, so storing one in an int or a long never truncates it. Adding two of them
     * does overflow: 2131427379 + 2131427379 = 4262854758, which int arithmetic wraps to
     * 4262854758 − 4294967296 = −32112538. Any sum or combined key built from these values needs
     * long arithmetic to stay exact.
     */
    public static int id2131427452 = 2131427452;
    public static int id2131427561 = 2131427561;
    public static int id2131427685 = 2131427685;
    public static int id2131427781 = 2131427781;
    public static int id2131428115 = 2131428115;
    public static int id2131428305 = 2131428305;
    public static int id2131428454 = 2131428454;
    public static int id2131428566 = 2131428566;
    public static int id2131428778 = 2131428778;
    public static int id2131428891 = 2131428891;
    public static int id2131428964 = 2131428964;
    public static int id2131429134 = 2131429134;
    public static int id2131429402 = 2131429402;
    public static int id2131429521 = 2131429521;

    public static int id2131427453 = 2131427453;
    public static int id2131427562 = 2131427562;
    public static int id2131427686 = 2131427686;
    public static int id2131427783 = 2131427783;
    public static int id2131428116 = 2131428116;
    public static int id2131428306 = 2131428306;
    public static int id2131428455 = 2131428455;
    public static int id2131428641 = 2131428641;
    public static int id2131428779 = 2131428779;
    public static int id2131428893 = 2131428893;
    public static int id2131428965 = 2131428965;
    public static int id2131429135 = 2131429135;
    public static int id2131429403 = 2131429403;
    public static int id2131429524 = 2131429524;

    public static int id2131427454 = 2131427454;
    public static int id2131427564 = 2131427564;
    public static int id2131427687 = 2131427687;
    public static int id2131427784 = 2131427784;
    public static int id2131428117 = 2131428117;
    public static int id2131428307 = 2131428307;
    public static int id2131428456 = 2131428456;
    public static int id2131428642 = 2131428642;
    public static int id2131428780 = 2131428780;
    public static int id2131428895 = 2131428895;
    public static int id2131428966 = 2131428966;
    public static int id2131429136 = 2131429136;
    public static int id2131429404 = 2131429404;
    public static int id2131429525 = 2131429525;

    public static int id2131427455 = 2131427455;
    public static int id2131427565 = 2131427565;
    public static int id2131427688 = 2131427688;
    public static int id2131427790 = 2131427790;
    public static int id2131428118 = 2131428118;
    public static int id2131428309 = 2131428309;
    public static int id2131428457 = 2131428457;
    public static int id2131428645 = 2131428645;
    public static int id2131428781 = 2131428781;
    public static int id2131428896 = 2131428896;
    public static int id2131428969 = 2131428969;
    public static int id2131429138 = 2131429138;
    public static int id2131429405 = 2131429405;
    public static int id2131429539 = 2131429539;

    public static int id2131427456 = 2131427456;
    public static int id2131427567 = 2131427567;
    public static int id2131427689 = 2131427689;
    public static int id2131427792 = 2131427792;
    public static int id2131428119 = 2131428119;
    public static int id2131428310 = 2131428310;
    public static int id2131428458 = 2131428458;
    public static int id2131428647 = 2131428647;
    public static int id2131428782 = 2131428782;
    public static int id2131428898 = 2131428898;
    public static int id2131428971 = 2131428971;
    public static int id2131429139 = 2131429139;
    public static int id2131429406 = 2131429406;
    public static int id2131429540 = 2131429540;

    public static int id2131427457 = 2131427457;
    public static int id2131427570 = 2131427570;
    public static int id2131427690 = 2131427690;
    public static int id2131427794 = 2131427794;
    public static int id2131428121 = 2131428121;
    public static int id2131428311 = 2131428311;
    public static int id2131428459 = 2131428459;
    public static int id2131428648 = 2131428648;
    public static int id2131428783 = 2131428783;
    public static int id2131428900 = 2131428900;
    public static int id2131428972 = 2131428972;
    public static int id2131429140 = 2131429140;
    public static int id2131429407 = 2131429407;
    public static int id2131429544 = 2131429544;

    /**
     * Blank lines mark groups only for a human reader. The compiler sees one flat sequence of
     * field declarations, and nothing in the class refers to a group or a slot. This group is the
     * 37th, so its first-slot value 2131427460 has rank 37. The value before it in ascending order
     * is 2131427457 in the group above, which leaves 2131427458 and 2131427459 undeclared.
     */
    public static int id2131427460 = 2131427460;
    public static int id2131427572 = 2131427572;
    public static int id2131427691 = 2131427691;
    public static int id2131427795 = 2131427795;
    public static int id2131428126 = 2131428126;
    public static int id2131428312 = 2131428312;
    public static int id2131428460 = 2131428460;
    public static int id2131428649 = 2131428649;
    public static int id2131428784 = 2131428784;
    public static int id2131428901 = 2131428901;
    public static int id2131428973 = 2131428973;
    public static int id2131429141 = 2131429141;
    public static int id2131429408 = 2131429408;
    public static int id2131429567 = 2131429567;

    public static int id2131427465 = 2131427465;
    public static int id2131427573 = 2131427573;
    public static int id2131427692 = 2131427692;
    public static int id2131427796 = 2131427796;
    public static int id2131428142 = 2131428142;
    public static int id2131428313 = 2131428313;
    public static int id2131428461 = 2131428461;
    public static int id2131428650 = 2131428650;
    public static int id2131428793 = 2131428793;
    public static int id2131428902 = 2131428902;
    public static int id2131428974 = 2131428974;
    public static int id2131429142 = 2131429142;
    public static int id2131429409 = 2131429409;
    public static int id2131429568 = 2131429568;

    public static int id2131427475 = 2131427475;
    public static int id2131427574 = 2131427574;
    public static int id2131427693 = 2131427693;
    public static int id2131427797 = 2131427797;
    public static int id2131428144 = 2131428144;
    public static int id2131428316 = 2131428316;
    public static int id2131428463 = 2131428463;
    public static int id2131428651 = 2131428651;
    public static int id2131428798 = 2131428798;
    public static int id2131428903 = 2131428903;
    public static int id2131428975 = 2131428975;
    public static int id2131429143 = 2131429143;
    public static int id2131429411 = 2131429411;
    public static int id2131429569 = 2131429569;

    public static int id2131427478 = 2131427478;
    public static int id2131427575 = 2131427575;
    public static int id2131427694 = 2131427694;
    public static int id2131427798 = 2131427798;
    public static int id2131428145 = 2131428145;
    public static int id2131428326 = 2131428326;
    public static int id2131428464 = 2131428464;
    public static int id2131428652 = 2131428652;
    public static int id2131428799 = 2131428799;
    public static int id2131428904 = 2131428904;
    public static int id2131428976 = 2131428976;
    public static int id2131429144 = 2131429144;
    public static int id2131429412 = 2131429412;
    public static int id2131429570 = 2131429570;

    public static int id2131427479 = 2131427479;
    public static int id2131427576 = 2131427576;
    public static int id2131427696 = 2131427696;
    public static int id2131427799 = 2131427799;
    public static int id2131428148 = 2131428148;
    public static int id2131428327 = 2131428327;
    public static int id2131428465 = 2131428465;
    public static int id2131428660 = 2131428660;
    public static int id2131428800 = 2131428800;
    public static int id2131428905 = 2131428905;
    public static int id2131428977 = 2131428977;
    public static int id2131429145 = 2131429145;
    public static int id2131429413 = 2131429413;
    public static int id2131429571 = 2131429571;

    public static int id2131427481 = 2131427481;
    public static int id2131427577 = 2131427577;
    public static int id2131427697 = 2131427697;
    public static int id2131427810 = 2131427810;
    public static int id2131428150 = 2131428150;
    public static int id2131428339 = 2131428339;
    public static int id2131428466 = 2131428466;
    public static int id2131428662 = 2131428662;
    public static int id2131428801 = 2131428801;
    public static int id2131428906 = 2131428906;
    public static int id2131428978 = 2131428978;
    public static int id2131429159 = 2131429159;
    public static int id2131429414 = 2131429414;
    public static int id2131429572 = 2131429572;

    public static int id2131427484 = 2131427484;
    public static int id2131427579 = 2131427579;
    /**
     * This is slot three of group 43, value 2131427698, rank 2 × 52 + 43 = 147. Slots one to
     * thirteen each hold exactly one value per group, 52 in all, and that is what sets the
     * multiplier in the rank formula. If any group gained or lost a slot, the rank of every value
     * after that point would shift.
     */
    public static int id2131427698 = 2131427698;
    public static int id2131427811 = 2131427811;
    public static int id2131428153 = 2131428153;
    public static int id2131428340 = 2131428340;
    public static int id2131428467 = 2131428467;
    public static int id2131428687 = 2131428687;
    public static int id2131428802 = 2131428802;
    public static int id2131428907 = 2131428907;
    public static int id2131428999 = 2131428999;
    public static int id2131429183 = 2131429183;
    public static int id2131429416 = 2131429416;
    public static int id2131429573 = 2131429573;

    public static int id2131427490 = 2131427490;
    public static int id2131427580 = 2131427580;
    public static int id2131427701 = 2131427701;
    public static int id2131427812 = 2131427812;
    public static int id2131428154 = 2131428154;
    public static int id2131428341 = 2131428341;
    public static int id2131428468 = 2131428468;
    public static int id2131428688 = 2131428688;
    public static int id2131428808 = 2131428808;
    public static int id2131428908 = 2131428908;
    public static int id2131429000 = 2131429000;
    public static int id2131429184 = 2131429184;
    public static int id2131429429 = 2131429429;
    public static int id2131429575 = 2131429575;

    public static int id2131427491 = 2131427491;
    public static int id2131427582 = 2131427582;
    public static int id2131427709 = 2131427709;
    public static int id2131427813 = 2131427813;
    public static int id2131428155 = 2131428155;
    public static int id2131428346 = 2131428346;
    public static int id2131428470 = 2131428470;
    public static int id2131428689 = 2131428689;
    public static int id2131428809 = 2131428809;
    public static int id2131428909 = 2131428909;
    public static int id2131429021 = 2131429021;
    public static int id2131429185 = 2131429185;
    public static int id2131429433 = 2131429433;
    /**
     * Slot fourteen exists only in the first 46 groups, so the fourteenth column holds 46 values.
     * They run from 2131429441 in the first group up to this 2131429577, with 2131429597 below it.
     * This value ranks 13 × 52 + 45 = 721.
     */
    public static int id2131429577 = 2131429577;

    public static int id2131427493 = 2131427493;
    public static int id2131427583 = 2131427583;
    public static int id2131427710 = 2131427710;
    public static int id2131427814 = 2131427814;
    public static int id2131428156 = 2131428156;
    public static int id2131428347 = 2131428347;
    public static int id2131428471 = 2131428471;
    public static int id2131428690 = 2131428690;
    public static int id2131428811 = 2131428811;
    public static int id2131428910 = 2131428910;
    public static int id2131429023 = 2131429023;
    public static int id2131429187 = 2131429187;
    public static int id2131429434 = 2131429434;
    /**
     * This is the largest value declared, 2131429597, with rank 13 × 52 + 46 = 722, the last in
     * ascending order. The 19 numbers between it and 2131429577 above are all absent.
     */
    public static int id2131429597 = 2131429597;

    /**
     * From here on the groups have thirteen slots, because slot fourteen has already taken one
     * value from each of the 46 earlier groups. The counts add up to 46 × 14 + 6 × 13 = 644 + 78 =
     * 722. This first-slot value 2131427494 has rank 47.
     */
    public static int id2131427494 = 2131427494;
    public static int id2131427584 = 2131427584;
    public static int id2131427712 = 2131427712;
    public static int id2131427815 = 2131427815;
    public static int id2131428157 = 2131428157;
    public static int id2131428355 = 2131428355;
    public static int id2131428472 = 2131428472;
    public static int id2131428691 = 2131428691;
    public static int id2131428814 = 2131428814;
    public static int id2131428911 = 2131428911;
    public static int id2131429025 = 2131429025;
    public static int id2131429191 = 2131429191;
    /**
     * This is the last slot of a thirteen-slot group. Its successor in ascending order is not a
     * slot-fourteen value in this group but 2131429436 in slot thirteen of the next group, at rank
     * 672; this one ranks 12 × 52 + 47 = 671.
     */
    public static int id2131429435 = 2131429435;

    public static int id2131427495 = 2131427495;
    public static int id2131427585 = 2131427585;
    public static int id2131427713 = 2131427713;
    public static int id2131428022 = 2131428022;
    public static int id2131428158 = 2131428158;
    public static int id2131428364 = 2131428364;
    public static int id2131428473 = 2131428473;
    public static int id2131428692 = 2131428692;
    public static int id2131428817 = 2131428817;
    public static int id2131428912 = 2131428912;
    public static int id2131429026 = 2131429026;
    public static int id2131429192 = 2131429192;
    public static int id2131429436 = 2131429436;

    public static int id2131427498 = 2131427498;
    public static int id2131427587 = 2131427587;
    public static int id2131427714 = 2131427714;
    public static int id2131428024 = 2131428024;
    public static int id2131428159 = 2131428159;
    public static int id2131428367 = 2131428367;
    public static int id2131428474 = 2131428474;
    public static int id2131428693 = 2131428693;
    public static int id2131428818 = 2131428818;
    public static int id2131428913 = 2131428913;
    public static int id2131429028 = 2131429028;
    public static int id2131429193 = 2131429193;
    public static int id2131429437 = 2131429437;

    public static int id2131427499 = 2131427499;
    public static int id2131427589 = 2131427589;
    public static int id2131427715 = 2131427715;
    public static int id2131428025 = 2131428025;
    public static int id2131428160 = 2131428160;
    public static int id2131428368 = 2131428368;
    public static int id2131428476 = 2131428476;
    public static int id2131428694 = 2131428694;
    public static int id2131428819 = 2131428819;
    public static int id2131428915 = 2131428915;
    public static int id2131429033 = 2131429033;
    public static int id2131429195 = 2131429195;
    public static int id2131429438 = 2131429438;

    public static int id2131427500 = 2131427500;
    public static int id2131427590 = 2131427590;
    public static int id2131427716 = 2131427716;
    public static int id2131428026 = 2131428026;
    public static int id2131428161 = 2131428161;
    public static int id2131428369 = 2131428369;
    public static int id2131428481 = 2131428481;
    public static int id2131428695 = 2131428695;
    public static int id2131428822 = 2131428822;
    public static int id2131428917 = 2131428917;
    public static int id2131429034 = 2131429034;
    public static int id2131429198 = 2131429198;
    public static int id2131429439 = 2131429439;

    /**
     * Each slot of this last group holds the largest value of its own column among the first
     * thirteen. This slot-one value 2131427501 is the 52nd in ascending order, and each field
     * below it closes its column in the same way.
     */
    public static int id2131427501 = 2131427501;
    public static int id2131427591 = 2131427591;
    public static int id2131427717 = 2131427717;
    public static int id2131428039 = 2131428039;
    public static int id2131428165 = 2131428165;
    public static int id2131428371 = 2131428371;
    public static int id2131428482 = 2131428482;
    public static int id2131428696 = 2131428696;
    public static int id2131428823 = 2131428823;
    public static int id2131428918 = 2131428918;
    public static int id2131429036 = 2131429036;
    public static int id2131429214 = 2131429214;
    /**
     * The final declaration, 2131429440, ranks 12 × 52 + 52 = 676. The ascending sequence
     * continues with 2131429441 in slot fourteen of the first group, at rank 677, and ends at
     * 2131429597 in slot fourteen of group 46, at rank 722.
     */
    public static int id2131429440 = 2131429440;
}
