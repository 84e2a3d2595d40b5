/*
 * Three data set categories: StatusReport, MerchantParameters and TerminalParameters.
 */
package stone.application.xml.enums;

public enum DataSetCategoryCodeEnum {
    StatusReport, MerchantParameters, TerminalParameters
}
