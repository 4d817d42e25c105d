// Stand-in for the SRS web service (service requests), which can't be had: answers both port types
// (GetSRSDetailsPortType, SetSRSCommentsPortType) at one address, from the tables SRS_REQUEST and SRS_COMMENT.
package com.evrovio.standin;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;

import javax.sql.DataSource;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.util.JAXBSource;
import javax.xml.transform.Source;
import javax.xml.ws.Provider;
import javax.xml.ws.ServiceMode;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceProvider;
import javax.xml.ws.Service;

import com.evrovio.GetSRSDetailsRequest;
import com.evrovio.GetSRSDetailsResponse;
import com.evrovio.ObjectFactory;
import com.evrovio.SetSRSCommentsRequest;
import com.evrovio.SetSRSCommentsResponse;

@WebServiceProvider(targetNamespace = "http://www.evrovio.com/", serviceName = "SRSWebServiceAccessPoint", portName = "getSRSDetailsPort")
@ServiceMode(Service.Mode.PAYLOAD)
public class SRSServiceStandIn implements Provider<Source> {

	private final DataSource dataSource;
	private final JAXBContext context;

	public SRSServiceStandIn(DataSource dataSource) throws Exception {
		this.dataSource = dataSource;
		this.context = JAXBContext.newInstance(ObjectFactory.class);
	}

	/** getSRSDetailsRequest: the request's requester, subject and description (a fault for an unknown number);
	 *  setSRSCommentsRequest: the comment is kept, Success tells whether the request exists. */
	public Source invoke(Source request) {
		try {
			Object in = context.createUnmarshaller().unmarshal(request);
			if (in instanceof GetSRSDetailsRequest) return new JAXBSource(context, details(((GetSRSDetailsRequest) in).getSRSNumber()));
			if (in instanceof SetSRSCommentsRequest) return new JAXBSource(context, comment((SetSRSCommentsRequest) in));
			throw new WebServiceException("Unknown request " + in);
		} catch (WebServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new WebServiceException(e);
		}
	}

	private GetSRSDetailsResponse details(String srsNumber) throws Exception {
		try (Connection conn = dataSource.getConnection();
				PreparedStatement ps = conn.prepareStatement(
						"SELECT REQUESTER_ID, SUBJECT, DESCRIPTION FROM ERP_ONEWEB.SRS_REQUEST WHERE SRS_NUMBER = ?")) {
			ps.setString(1, srsNumber);
			try (ResultSet rs = ps.executeQuery()) {
				if (!rs.next()) throw new WebServiceException("No service request " + srsNumber);
				GetSRSDetailsResponse response = new GetSRSDetailsResponse();
				response.setRequesterID(rs.getString(1));
				response.setSubject(rs.getString(2));
				response.setDescription(rs.getString(3));
				return response;
			}
		}
	}

	private SetSRSCommentsResponse comment(SetSRSCommentsRequest request) throws Exception {
		SetSRSCommentsResponse response = new SetSRSCommentsResponse();
		try (Connection conn = dataSource.getConnection();
				PreparedStatement ps = conn.prepareStatement("INSERT INTO ERP_ONEWEB.SRS_COMMENT (SRS_NUMBER, COMMENTS, CREATE_DATE) "
						+ "SELECT SRS_NUMBER, ?, ? FROM ERP_ONEWEB.SRS_REQUEST WHERE SRS_NUMBER = ?")) {
			ps.setString(1, request.getComments());
			ps.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
			ps.setString(3, request.getSRSNumber());
			response.setSuccess(ps.executeUpdate() > 0);
		}
		return response;
	}
}
