/*
 * Marks content as PlainData or EncryptedData for SecurityTrailer's CnttTp.
 */
package stone.application.xml.enums;

public enum ContentTypeEnum {
    PlainData, EncryptedData
}
