/*
 * Context of an authorisation request: the payment context as PmtCntxt and the sale context as
 * SaleCntxt. Both have getters and setters, and a field left null is not written.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class ContextData {

	@XStreamAlias("PmtCntxt")
	public PaymentContextData PaymentContext;

	@XStreamAlias("SaleCntxt")
	public SaleContextData SaleContext;

	public PaymentContextData getPaymentContext() {
		return PaymentContext;
	}

	public void setPaymentContext(PaymentContextData paymentContext) {
		this.PaymentContext = paymentContext;
	}

	public SaleContextData getSaleContext() {
		return SaleContext;
	}

	public void setSaleContext(SaleContextData saleContext) {
		this.SaleContext = saleContext;
	}
}
