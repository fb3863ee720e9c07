/*
 * Works out which NfcChip an Android Tag is by running probes in a fixed order and stopping at the
 * first one that returns something other than UNKNOWN. The order is: Ultralight (NTAG first, then
 * Ultralight variants), NFC Barcode, MIFARE Classic, DESFire over ISO-DEP, ICODE over NFC-V, and
 * last a loose NFC-A check. The Classic, NFC-V, barcode and NFC-A probes only read values the Tag
 * already exposes, such as type, size, id, SAK or ATQA. The Ultralight and DESFire probes connect
 * and send commands, closing in finally blocks so the next probe can connect again. An IOException
 * thrown by a close can still escape determineChipType.
 */
package com.jalleza.nfc;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcBarcode;
import android.nfc.tech.NfcV;
import android.os.Build;

import java.io.IOException;
import java.util.Arrays;

final class NfcChipHelper {
    /**
     * Each later probe runs only when every earlier one returned UNKNOWN. determineNfcA comes last
     * because it is the least specific check, matching on little more than id and ATQA.
     */
    public static NfcChip determineChipType(Tag tag) throws IOException {
        NfcChip chipType = NfcChip.UNKNOWN;

        chipType = determineMifareUltralight(tag);

        if (chipType == NfcChip.UNKNOWN) {
            chipType = determineNfcBarcode(tag);

            if (chipType == NfcChip.UNKNOWN) {
                chipType = determineMifareClassic(tag);

                if (chipType == NfcChip.UNKNOWN) {
                    chipType = determineIsoDep(tag);

                    if (chipType == NfcChip.UNKNOWN) {
                        chipType = determineNfcV(tag);

                        if (chipType == NfcChip.UNKNOWN) {
                            chipType = determineNfcA(tag);
                        }
                    }
                }
            }
        }

        return chipType;
    }

    private static NfcChip determineMifareUltralight(Tag tag) throws IOException {
        NfcChip chipType = NfcChip.UNKNOWN;

        // MifareUltralight.get returns null when the tag lacks that technology, so other tags fall
        // straight through with UNKNOWN.
        MifareUltralight mu = MifareUltralight.get(tag);

        if (mu != null) {
            try {
                // Each helper opens and closes its own connection, so determineUltralight starts
                // on a closed tech after determineNTAG.
                chipType = determineNTAG(mu);

                if (chipType != NfcChip.UNKNOWN) {
                    return chipType;
                }

                chipType = determineUltralight(mu);

                if (chipType != NfcChip.UNKNOWN) {
                    return chipType;
                }
            } finally {
                // Android allows only one connected TagTechnology per tag at a time. This extra
                // close keeps the later probes and the caller's Ndef connect from being blocked.
                if (mu.isConnected()) {
                    mu.close();
                }
            }
        }

        return chipType;
    }

    private static NfcChip determineNTAG(MifareUltralight mu) throws IOException {
        NfcChip chipType = NfcChip.UNKNOWN;

        try {
            mu.connect();

            // One-byte command named by the variable. The reply counts only when it is exactly 8
            // bytes long, and its byte at index 6 alone picks the model.
            byte[] ntag_get_version = {0x60};
            byte[] resp;

            resp = mu.transceive(ntag_get_version);

            if (resp != null && resp.length == 8) {
                // For example, an 8-byte reply with 0x0F at index 6 gives NTAG_213. A value not
                // listed here, or a reply of any other length, leaves UNKNOWN.
                switch (resp[6]) {
                    case 0x0B:
                        chipType = NfcChip.NTAG_210;
                        break;

                    case 0x0E:
                        chipType = NfcChip.NTAG_212;
                        break;

                    case 0x0F:
                        chipType = NfcChip.NTAG_213;
                        break;

                    case 0x11:
                        chipType = NfcChip.NTAG_215;
                        break;

                    case 0x13:
                        chipType = NfcChip.NTAG_216;
                        break;
                }
            }
        } catch (IOException e) {
            // GET_VERSION not answered: not an NTAG
        } finally {
            // Closes even after a failed transceive, so determineUltralight can connect next.
            if (mu.isConnected()) {
                mu.close();
            }
        }

        return chipType;
    }

    /**
     * readPages returns 4 pages of 4 bytes each, so a full reply is 16 bytes. If page 16 is
     * readable, a readable page 42 gives ULTRALIGHT_C and a failed read gives NTAG_203. If page 16
     * is not readable, the result is ULTRALIGHT. A short reply at page 16, a failed connect or a
     * tag that is no longer connected gives UNKNOWN.
     */
    private static NfcChip determineUltralight(MifareUltralight mu) throws IOException {
        NfcChip chipType = NfcChip.UNKNOWN;

        try {
            mu.connect();
            // A read that throws here skips the page-42 probe and goes to the outer catch.
            byte[] resp = mu.readPages(16);

            if (resp != null && resp.length == 16) {
                try {
                    // Reached only after a full 16-byte reply at page 16.
                    resp = mu.readPages(42);

                    if (resp != null) {
                        chipType = NfcChip.ULTRALIGHT_C;
                    }
                } catch (Exception e) {
                    // The catch takes any Exception, not only IOException, so a runtime error on
                    // the page-42 read is treated the same as an unreadable page.
                    if (mu.isConnected()) {
                        chipType = NfcChip.NTAG_203;
                    }
                }
            }

        } catch (Exception e) {
            // page 16 not readable: plain Ultralight
            if (mu.isConnected()) {
                chipType = NfcChip.ULTRALIGHT;
            }
        } finally {
            if (mu.isConnected()) {
                mu.close();
            }
        }

        return chipType;
    }

    private static NfcChip determineMifareClassic(Tag tag) throws IOException {
        NfcChip chipType = NfcChip.UNKNOWN;

        MifareClassic mc = MifareClassic.get(tag);

        if (mc != null) {
            // Only TYPE_CLASSIC and TYPE_PLUS are mapped; any other type leaves UNKNOWN.
            switch (mc.getType()) {
                case MifareClassic.TYPE_CLASSIC:
                    // Classic chips are split first by memory size, then by id length: a 4-byte id
                    // gives the plain constant and a 7-byte id gives the CL2 one. Any other
                    // length, or a size outside the four constants, stays UNKNOWN. For example,
                    // SIZE_1K with a 7-byte id yields MIFARE_CLASSIC_1K_CL2.
                    byte[] id = tag.getId();
                    int size = mc.getSize();

                    if (size == MifareClassic.SIZE_MINI) {
                        if (id.length == 4) {
                            chipType = NfcChip.MIFARE_MINI;
                        } else if (id.length == 7) {
                            chipType = NfcChip.MIFARE_MINI_CL2;
                        }
                    } else if (size == MifareClassic.SIZE_1K) {
                        if (id.length == 4) {
                            chipType = NfcChip.MIFARE_CLASSIC_1K;
                        } else if (id.length == 7) {
                            chipType = NfcChip.MIFARE_CLASSIC_1K_CL2;
                        }
                    } else if (size == MifareClassic.SIZE_2K) {
                        if (id.length == 4) {
                            chipType = NfcChip.MIFARE_CLASSIC_2K;
                        } else if (id.length == 7) {
                            chipType = NfcChip.MIFARE_CLASSIC_2K_CL2;
                        }
                    } else if (size == MifareClassic.SIZE_4K) {
                        if (id.length == 4) {
                            chipType = NfcChip.MIFARE_CLASSIC_4K;
                        } else if (id.length == 7) {
                            chipType = NfcChip.MIFARE_CLASSIC_4K_CL2;
                        }
                    }

                    break;

                case MifareClassic.TYPE_PLUS:
                    chipType = NfcChip.MIFARE_PLUS;
                    break;
            }
        }

        return chipType;
    }

    private static NfcChip determineIsoDep(Tag tag) throws IOException {
        NfcChip chipType = NfcChip.UNKNOWN;

        // SAK and ATQA come from the NfcA view, so only tags that also expose NfcA are probed for
        // DESFire.
        NfcA nfca_tech = NfcA.get(tag);

        if (nfca_tech == null) {
            return chipType;
        }

        short sak = nfca_tech.getSak();
        byte[] atqa = nfca_tech.getAtqa();

        // The filter uses values read without connecting. A connection and command are sent only
        // when SAK is 0x20 and the ATQA is 2 bytes with 0x03 as its second byte.
        if (sak == 0x20 && atqa != null && atqa.length == 2 && atqa[1] ==0x03) {
            IsoDep isodep_tech = IsoDep.get(tag);

            if (isodep_tech != null) {
                try {
                    isodep_tech.connect();

                    byte[] desfire_get_version = {0x60};
                    byte[] resp;

                    resp = isodep_tech.transceive(desfire_get_version);

                    // Same reply shape as the NTAG probe: exactly 8 bytes, with index 6 choosing
                    // 2K, 4K or 8K. For example, 0x18 gives DESFIRE_EV1_4K.
                    if (resp != null && resp.length == 8) {
                        switch (resp[6]) {
                            case 0x16:
                                chipType = NfcChip.DESFIRE_EV1_2K;
                                break;

                            case 0x18:
                                chipType = NfcChip.DESFIRE_EV1_4K;
                                break;

                            case 0x1A:
                                chipType = NfcChip.DESFIRE_EV1_8K;
                                break;
                        }
                    }
                } catch (IOException e) {
                    // GET_VERSION not answered: not a DESFire
                } finally {
                    // Closed in finally so the next probe and the caller's Ndef connect are not
                    // blocked by an open connection.
                    if (isodep_tech.isConnected()) {
                        isodep_tech.close();
                    }
                }
            }
        }

        return chipType;
    }

    private static NfcChip determineNfcV(Tag tag) throws IOException {
        NfcChip chipType = NfcChip.UNKNOWN;

        NfcV nfcv_tech = NfcV.get(tag);

        if (nfcv_tech != null) {
            // Decides from the id alone, without connecting. The id must be exactly 8 bytes with
            // fixed values at indexes 5, 6 and 7.
            byte[] uid = tag.getId();

            if (uid != null && uid.length == 8 && uid[7] == (byte) 0xE0 &&
                    uid[6] == (byte) 0x04 && uid[5] == (byte) 0x01) {
                // Bit 0x10 of index 4 selects SLIX over SLI. For example, uid[4] = 0x50 has that
                // bit set and gives ICODE_SLIX, while 0x40 gives ICODE_SLI.
                if ((uid[4] & (byte) 0x10) == 0x10) {
                    chipType = NfcChip.ICODE_SLIX;
                } else {
                    chipType = NfcChip.ICODE_SLI;
                }
            }
        }

        return chipType;
    }

    private static NfcChip determineNfcBarcode(Tag tag) throws IOException {
        NfcChip chipType = NfcChip.UNKNOWN;

        // NfcBarcode exists only from API 17 (JELLY_BEAN_MR1). Older devices skip this probe but
        // can still reach the id check in determineNfcA.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            NfcBarcode nfcBarcode_tech = NfcBarcode.get(tag);

            if (nfcBarcode_tech != null && nfcBarcode_tech.getType() == NfcBarcode.TYPE_KOVIO) {
                chipType = NfcChip.KOVIO_2KB;
            }
        }

        return chipType;
    }

    private static NfcChip determineNfcA(Tag tag) throws IOException {
        NfcChip chipType = NfcChip.UNKNOWN;

        NfcA nfcA_tech = NfcA.get(tag);

        if (nfcA_tech != null) {
            byte[] uid = tag.getId();
            byte[] atqa = nfcA_tech.getAtqa();

            // An id of at least 2 bytes starting with 0x37 gives KOVIO_2KB. This is checked before
            // the ATQA, so such a tag never reaches the TOPAZ test.
            if (uid != null && uid.length > 1 && uid[0] == 0x37) {
                chipType = NfcChip.KOVIO_2KB;
            } else if (atqa != null && atqa.length == 2) {
                //0x000C
                byte[] check = {(byte) 0x00, (byte) 0x0C};

                // Arrays.equals compares contents, so only an ATQA of exactly 0x00 followed by
                // 0x0C gives TOPAZ; anything else leaves UNKNOWN.
                if (Arrays.equals(atqa, check)) {
                    chipType = NfcChip.TOPAZ;
                }
            }
        }

        return chipType;
    }

}
