/*
 * Builds the JSON request bodies for a flight booking service: availability search for one-way and
 * return trips, fare rules, taxes for a single or connecting flight, bookings for a single,
 * connecting or round trip, and cancellation penalty and cancellation. Each method takes plain
 * strings, or lists of string maps for passengers and flight segments, and nests them under one or
 * two top-level keys. It then prints the request to standard output and returns it. The methods
 * share no state and can be called in any order. Every method catches any exception and returns
 * whatever top-level object it had filled before the failure.
 */
package com.CyveZa.Flight;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("all")
public class FlightJsonWriterSample {
    /**
     * Builds the one-way availability request {"AvailabilityInput": {...}} with one journey from
     * origin to destination on Travel_date. Class and passenger counts are copied as the given
     * strings with no checking, so Adult "2", Child "0" and Infant "0" go out as those strings,
     * not as numbers.
     */
    JSONObject FlightJsonWriterSample(Context context, String origin, String destination, String Travel_date, String Bookingtype, String FlightClass, String Adult, String Child, String Infant) {
        JSONObject strAVQ = new JSONObject();
        JSONObject avQr = new JSONObject();
        try {
            strAVQ.put("BookingType", Bookingtype);
            JSONArray JourneyDetails = new JSONArray();
            // Runs exactly once, so JourneyDetails always holds one journey; the return variant
            // below uses two passes.
            for (int i = 0; i < 1; i++) {
                JSONObject JourneyRequest = new JSONObject();
                JourneyRequest.put("Origin", origin);
                JourneyRequest.put("Destination", destination);
                JourneyRequest.put("TravelDate", Travel_date);
                JourneyDetails.put(JourneyRequest);
            }
            strAVQ.put("JourneyDetails", JourneyDetails);
            strAVQ.put("ClassType", FlightClass);
            // AirlineCode is sent empty, and the residency flag and the three optional flags are
            // fixed strings that no argument can change.
            strAVQ.put("AirlineCode", "");
            strAVQ.put("AdultCount", Adult);
            strAVQ.put("ChildCount", Child);
            strAVQ.put("InfantCount", Infant);
            strAVQ.put("ResidentofIndia", "1");
            strAVQ.put("Optional1", "0");
            strAVQ.put("Optional2", "0");
            strAVQ.put("Optional3", "0");
            // The input is wrapped under AvailabilityInput only as the last step, so a failure
            // before this point leaves the returned object empty.
            avQr.put("AvailabilityInput", strAVQ);
            System.out.print(avQr);
        } catch (Exception e) {
        }
        // Reached after a caught exception too, so callers get either the full request or an empty
        // object.
        return avQr;
    }

    /**
     * Round-trip availability with the same fields as the one-way request, but JourneyDetails
     * holds two legs: the outbound one, then one with origin and destination swapped and dated
     * Return_Travel_date. For example, origin DEL and destination BOM give DEL to BOM, then BOM to
     * DEL.
     */
    JSONObject FlightJsonWriterSampleReturnAvailable(Context context, String origin, String destination, String Travel_date, String Bookingtype, String FlightClass, String Adult, String Child, String Infant, String Return_Travel_date) {
        JSONObject strAVQ = new JSONObject();
        JSONObject avQr = new JSONObject();

        try {
            strAVQ.put("BookingType", Bookingtype);
            JSONArray JourneyDetails = new JSONArray();
            // Two passes, with i choosing the leg, which keeps the outbound leg at index 0 of the
            // array and the return leg at index 1.
            for (int i = 0; i < 2; i++) {

                if (i == 0) {
                    JSONObject JourneyRequest = new JSONObject();
                    JourneyRequest.put("Origin", origin);
                    JourneyRequest.put("Destination", destination);
                    JourneyRequest.put("TravelDate", Travel_date);
                    JourneyDetails.put(JourneyRequest);
                }

                if (i == 1) {
                    JSONObject JourneyRequest = new JSONObject();
                    // The endpoints are swapped here so the second leg flies back from destination
                    // to origin.
                    JourneyRequest.put("Origin", destination);
                    JourneyRequest.put("Destination", origin);
                    JourneyRequest.put("TravelDate", Return_Travel_date);
                    JourneyDetails.put(JourneyRequest);
                }
            }
            strAVQ.put("JourneyDetails", JourneyDetails);
            strAVQ.put("ClassType", FlightClass);
            strAVQ.put("AirlineCode", "");
            strAVQ.put("AdultCount", Adult);
            strAVQ.put("ChildCount", Child);
            strAVQ.put("InfantCount", Infant);
            strAVQ.put("ResidentofIndia", "1");
            strAVQ.put("Optional1", "0");
            strAVQ.put("Optional2", "0");
            strAVQ.put("Optional3", "0");
            avQr.put("AvailabilityInput", strAVQ);
            System.out.print(avQr);
        } catch (Exception e) {
        }


        return avQr;
    }


    /**
     * Fare-rule request: UserTrackId sits at the top level beside FareRuleInput, which holds the
     * airline, flight and class codes. A null argument leaves its key out, because the Android
     * JSONObject put removes the mapping when the value is null.
     */
    JSONObject FlightJsonWriterSampleFareRule(Context context, String UserTrackId, String AirlineCode, String FlightId, String ClassCode) {
        JSONObject Fare = new JSONObject();
        JSONObject FareRuleInput = new JSONObject();
        try {
            Fare.put("UserTrackId", UserTrackId);
            FareRuleInput.put("AirlineCode", AirlineCode);
            FareRuleInput.put("FlightId", FlightId);
            FareRuleInput.put("ClassCode", ClassCode);
            Fare.put("FareRuleInput", FareRuleInput);
            System.out.print(Fare);

        } catch (Exception e) {
        }
        return Fare;
    }

    /**
     * Tax request for one flight: TaxInput.TaxReqFlightSegments is an array holding one segment
     * built from the arguments, and UserTrackId sits beside TaxInput at the top level. ETicketFlag
     * is always "1", and BasicAmount is passed through as a string.
     */
    JSONObject FlightJsonWriterSampleGateTax(Context context, String UserTrackId, String AirlineCode, String FlightId, String ClassCode, String BasicAmount) {
        JSONObject Taxs = new JSONObject();
        JSONObject TaxInput = new JSONObject();
        try {
            Taxs.put("UserTrackId", UserTrackId);
            JSONArray TaxReqFlightSegments = new JSONArray();
            // A single pass, so there is exactly one segment; the connecting-flight variant below
            // builds one segment per map instead.
            for (int i = 0; i < 1; i++) {
                JSONObject TaxReqFlight = new JSONObject();
                TaxReqFlight.put("FlightId", FlightId);
                TaxReqFlight.put("ClassCode", ClassCode);
                TaxReqFlight.put("AirlineCode", AirlineCode);
                TaxReqFlight.put("ETicketFlag", "1");
                TaxReqFlight.put("BasicAmount", BasicAmount);
                TaxReqFlightSegments.put(TaxReqFlight);
            }
            TaxInput.put("TaxReqFlightSegments", TaxReqFlightSegments);
            Taxs.put("TaxInput", TaxInput);

            System.out.print(Taxs);

        } catch (Exception e) {
        }
        return Taxs;
    }

    /**
     * Tax request for a connecting trip: one TaxReqFlightSegments entry per map in flightseg, in
     * list order. An empty list gives an empty segments array, not an error. A null list throws
     * inside the try after UserTrackId is set, so only that key is returned.
     */
    JSONObject FlightJsonWriterSampleGateTaxForConnectingFlight(Context context, String UserTrackId, ArrayList<HashMap<String, String>> flightseg) {
        JSONObject Taxs = new JSONObject();
        JSONObject TaxInput = new JSONObject();
        try {
            Taxs.put("UserTrackId", UserTrackId);
            JSONArray TaxReqFlightSegments = new JSONArray();
            for (int i = 0; i < flightseg.size(); i++) {
                // Values are read from a copy of each map. A key missing from the map gives null,
                // and put with null leaves that field out of the segment.
                HashMap<String, String> details = new HashMap<>(flightseg.get(i));
                JSONObject TaxReqFlight = new JSONObject();
                TaxReqFlight.put("FlightId", details.get("FlightId"));
                TaxReqFlight.put("ClassCode", details.get("ClassCode"));
                TaxReqFlight.put("AirlineCode", details.get("AirlineCode"));
                TaxReqFlight.put("ETicketFlag", "1");
                TaxReqFlight.put("BasicAmount", details.get("BasicAmount"));
                TaxReqFlightSegments.put(TaxReqFlight);
            }
            TaxInput.put("TaxReqFlightSegments", TaxReqFlightSegments);
            Taxs.put("TaxInput", TaxInput);

            // The label prefix makes the connecting-flight tax request easy to tell apart from the
            // single-flight one in the printed output.
            System.out.print("gettaxFor Connectingflight..." + Taxs);

        } catch (Exception e) {
        }
        return Taxs;
    }

    /**
     * Booking request for one one-way flight, with BookingType "O". The first passenger map also
     * supplies the contact person's title and name. All passengers share one FlightBookingDetails
     * entry for AirlineCode, paid in INR.
     */
    JSONObject FlightJsonWriterSampleFinalBook(Context context, String UserTrackId, String AirlineCode, String FlightId, String ClassCode,
                                               String Amount, String Address, String ContactNumber, String Email, String Adult, String Child, String Infantcount, ArrayList<HashMap<String, String>> passengerdetails) {
        JSONObject Book = new JSONObject();
        JSONObject BookInput = new JSONObject();
        JSONObject FlightBookingDetails = new JSONObject();
        JSONObject CustomerDetails = new JSONObject();

        try {
            // An empty passengerdetails list throws here before anything is added, so the method
            // returns an empty object.
            HashMap<String, String> sessiondetails = new HashMap<>(passengerdetails.get(0));
            Book.put("UserTrackId", UserTrackId);
            // A period is appended, so "Mr" becomes "Mr."; a missing Title key gives "null."
            // because Java string concatenation turns null into "null". The name is built the same
            // way as "FirstName LastName".
            CustomerDetails.put("Title", sessiondetails.get("Title") + ".");
            CustomerDetails.put("Name", sessiondetails.get("FirstName") + " " + sessiondetails.get("LastName"));
            CustomerDetails.put("Address", Address);
            // City, country id and pin code are fixed values, not taken from any argument.
            CustomerDetails.put("City", "Jaipur");
            CustomerDetails.put("CountryId", "91");
            CustomerDetails.put("ContactNumber", ContactNumber);
            CustomerDetails.put("EmailId", Email);
            CustomerDetails.put("PinCode", "302012");
            BookInput.put("CustomerDetails", CustomerDetails);
            BookInput.put("SpecialRemarks", "");
            BookInput.put("NotifyByMail", "1");
            BookInput.put("NotifyBySMS", "1");
            BookInput.put("AdultCount", Adult);
            BookInput.put("ChildCount", Child);
            BookInput.put("InfantCount", Infantcount);
            // The booking type is fixed to "O" whatever the arguments are; the round-trip method
            // below uses "R".
            BookInput.put("BookingType", "O");
            BookInput.put("TotalAmount", Amount);
            // JSONObject.NULL keeps these keys and writes them as JSON null, whereas a plain Java
            // null would drop them.
            BookInput.put("FrequentFlyerRequest", JSONObject.NULL);
            BookInput.put("SpecialServiceRequest", JSONObject.NULL);
            BookInput.put("FSCMealsRequest", JSONObject.NULL);


            JSONArray FlightBookingDetailsarr = new JSONArray();
            // Runs once to fill the single details object; Amount is sent twice, as TotalAmount
            // and as this payment amount.
            for (int i = 0; i < 1; i++) {

                FlightBookingDetails.put("AirlineCode", AirlineCode);
                JSONObject Amount_obj = new JSONObject();
                Amount_obj.put("CurrencyCode", "INR");
                Amount_obj.put("Amount", Amount);
                FlightBookingDetails.put("PaymentDetails", Amount_obj);
                FlightBookingDetails.put("TourCode", "");
            }
            JSONArray PassengerDetailsJsonArray = new JSONArray();
            // Passengers are written in list order, each copied from its map under the keys
            // PassengerType, Title, FirstName, LastName, Gender and Age.
            for (int i = 0; i < passengerdetails.size(); i++) {
                // each passenger gets its own list of booking segments
                JSONArray BookingSegmentjSONArray = new JSONArray();

                HashMap<String, String> passenderdetail = new HashMap<>(passengerdetails.get(i));
                JSONObject PassengerDetails = new JSONObject();
                PassengerDetails.put("PassengerType", passenderdetail.get("PassengerType"));
                PassengerDetails.put("Title", passenderdetail.get("Title"));
                PassengerDetails.put("FirstName", passenderdetail.get("FirstName"));
                PassengerDetails.put("LastName", passenderdetail.get("LastName"));
                PassengerDetails.put("Gender", passenderdetail.get("Gender"));
                PassengerDetails.put("Age", passenderdetail.get("Age"));
                // Date of birth and the identity-proof fields are always sent empty.
                PassengerDetails.put("DateofBirth", "");
                PassengerDetails.put("IdentityProofId", "");
                PassengerDetails.put("IdentityProofNumber", "");
                // One pass, so each passenger is booked on the single flight given by FlightId and
                // ClassCode.
                for (int j = 0; j < 1; j++) {
                    JSONObject BookingSegment = new JSONObject();
                    BookingSegment.put("FlightId", FlightId);
                    BookingSegment.put("ClassCode", ClassCode);
                    BookingSegment.put("SpecialServiceCode", "");
                    BookingSegment.put("FrequentFlyerId", "");
                    BookingSegment.put("FrequentFlyerNumber", "");
                    BookingSegment.put("MealCode", "");
                    BookingSegment.put("SeatPreferId", "");
                    BookingSegmentjSONArray.put(BookingSegment);
                }
                PassengerDetails.put("BookingSegments", BookingSegmentjSONArray);
                PassengerDetails.put("LCCBaggageRequest", JSONObject.NULL);
                PassengerDetails.put("LCCMealsRequest", JSONObject.NULL);
                PassengerDetailsJsonArray.put(PassengerDetails);
            }
            // The passenger array is attached last, and then the details object is wrapped in a
            // one-element array under FlightBookingDetails.
            FlightBookingDetails.put("PassengerDetails", PassengerDetailsJsonArray);
            FlightBookingDetailsarr.put(FlightBookingDetails);
            BookInput.put("FlightBookingDetails", FlightBookingDetailsarr);
            Book.put("BookInput", BookInput);
            System.out.print(Book);

        } catch (Exception e) {
        }
        return Book;
    }

    /**
     * Same one-way booking as above, except that each passenger's BookingSegments comes from
     * flightseg: one segment per map, in list order, reading FlightId and ClassCode. For example,
     * two passengers and a two-leg flightseg give two passengers, each with the same two-segment
     * list.
     */
    JSONObject FlightJsonWriterSampleFinalBookForConnectingFlight(Context context, String UserTrackId, String AirlineCode, String FlightId, String ClassCode,
                                                                  String Amount, String Address, String ContactNumber, String Email, String Adult, String Child, String Infantcount, ArrayList<HashMap<String, String>> passengerdetails, ArrayList<HashMap<String, String>> flightseg) {
        JSONObject Book = new JSONObject();
        JSONObject BookInput = new JSONObject();
        JSONObject FlightBookingDetails = new JSONObject();
        JSONObject CustomerDetails = new JSONObject();

        try {
            // An empty passenger list throws here, so the result is an empty object.
            HashMap<String, String> sessiondetails = new HashMap<>(passengerdetails.get(0));
            Book.put("UserTrackId", UserTrackId);
            CustomerDetails.put("Title", sessiondetails.get("Title") + ".");
            CustomerDetails.put("Name", sessiondetails.get("FirstName") + " " + sessiondetails.get("LastName"));
            CustomerDetails.put("Address", Address);
            CustomerDetails.put("City", "Jaipur");
            CustomerDetails.put("CountryId", "91");
            CustomerDetails.put("ContactNumber", ContactNumber);
            CustomerDetails.put("EmailId", Email);
            CustomerDetails.put("PinCode", "302012");
            BookInput.put("CustomerDetails", CustomerDetails);
            BookInput.put("SpecialRemarks", "");
            BookInput.put("NotifyByMail", "1");
            BookInput.put("NotifyBySMS", "1");
            BookInput.put("AdultCount", Adult);
            BookInput.put("ChildCount", Child);
            BookInput.put("InfantCount", Infantcount);
            BookInput.put("BookingType", "O");
            BookInput.put("TotalAmount", Amount);
            BookInput.put("FrequentFlyerRequest", JSONObject.NULL);
            BookInput.put("SpecialServiceRequest", JSONObject.NULL);
            BookInput.put("FSCMealsRequest", JSONObject.NULL);


            JSONArray FlightBookingDetailsarr = new JSONArray();
            for (int i = 0; i < 1; i++) {

                FlightBookingDetails.put("AirlineCode", AirlineCode);
                JSONObject Amount_obj = new JSONObject();
                Amount_obj.put("CurrencyCode", "INR");
                Amount_obj.put("Amount", Amount);
                FlightBookingDetails.put("PaymentDetails", Amount_obj);
                FlightBookingDetails.put("TourCode", "");
            }
            JSONArray PassengerDetailsJsonArray = new JSONArray();
            for (int i = 0; i < passengerdetails.size(); i++) {
                // each passenger gets its own list of booking segments
                JSONArray BookingSegmentjSONArray = new JSONArray();

                HashMap<String, String> passenderdetail = new HashMap<>(passengerdetails.get(i));
                JSONObject PassengerDetails = new JSONObject();
                PassengerDetails.put("PassengerType", passenderdetail.get("PassengerType"));
                PassengerDetails.put("Title", passenderdetail.get("Title"));
                PassengerDetails.put("FirstName", passenderdetail.get("FirstName"));
                PassengerDetails.put("LastName", passenderdetail.get("LastName"));
                PassengerDetails.put("Gender", passenderdetail.get("Gender"));
                PassengerDetails.put("Age", passenderdetail.get("Age"));
                PassengerDetails.put("DateofBirth", "");
                PassengerDetails.put("IdentityProofId", "");
                PassengerDetails.put("IdentityProofNumber", "");

                // The segment list is rebuilt for each passenger. A null flightseg throws here
                // after UserTrackId is set, so only that key is returned.
                for (int j = 0; j < flightseg.size(); j++) {
                    HashMap<String, String> details = new HashMap<>(flightseg.get(j));
                    JSONObject BookingSegment = new JSONObject();
                    BookingSegment.put("FlightId", details.get("FlightId"));
                    BookingSegment.put("ClassCode", details.get("ClassCode"));
                    BookingSegment.put("SpecialServiceCode", "");
                    BookingSegment.put("FrequentFlyerId", "");
                    BookingSegment.put("FrequentFlyerNumber", "");
                    BookingSegment.put("MealCode", "");
                    BookingSegment.put("SeatPreferId", "");
                    BookingSegmentjSONArray.put(BookingSegment);
                }
                PassengerDetails.put("BookingSegments", BookingSegmentjSONArray);
                PassengerDetails.put("LCCBaggageRequest", JSONObject.NULL);
                PassengerDetails.put("LCCMealsRequest", JSONObject.NULL);
                PassengerDetailsJsonArray.put(PassengerDetails);
            }
            FlightBookingDetails.put("PassengerDetails", PassengerDetailsJsonArray);
            FlightBookingDetailsarr.put(FlightBookingDetails);
            BookInput.put("FlightBookingDetails", FlightBookingDetailsarr);
            Book.put("BookInput", BookInput);
            System.out.print(Book);

        } catch (Exception e) {
        }
        return Book;
    }

    ///////////FlightJsonWriterSampleFinalBookForRoundTrip////////////////
    JSONObject FlightJsonWriterSampleFinalBookForRoundTrip(Context context, String UserTrackId, String AirlineCode, String FlightId, String ClassCode,
                                                           String Amount, String Address, String ContactNumber, String Email, String Adult, String Child, String Infantcount,
                                                           ArrayList<HashMap<String, String>> passengerdetails,
                                                           ArrayList<HashMap<String, String>> depart_flights_details,
                                                           ArrayList<HashMap<String, String>> return_flights_details,
                                                           ArrayList<String> return_airlinecode,
                                                           ArrayList<String> trip_Priceand_limit) {

        // Round-trip booking with BookingType "R". FlightBookingDetails becomes a two-element
        // array: index 0 holds the departure flights and index 1 the return flights. Each element
        // takes its airline code and amount from return_airlinecode and trip_Priceand_limit at the
        // same index, so both lists need at least two entries. TotalAmount still carries Amount.
        JSONObject BookInput = new JSONObject();
        JSONObject CustomerDetails = new JSONObject();
        JSONObject Book = new JSONObject();
        JSONArray FlightBookingDetails = new JSONArray();

        try {
            // Contact details come from the first passenger, as in the one-way methods; an empty
            // list throws here and leaves Book empty.
            HashMap<String, String> sessiondetails = new HashMap<>(passengerdetails.get(0));
            Book.put("UserTrackId", UserTrackId);
            CustomerDetails.put("Title", sessiondetails.get("Title") + ".");
            CustomerDetails.put("Name", sessiondetails.get("FirstName") + " " + sessiondetails.get("LastName"));
            CustomerDetails.put("Address", Address);
            CustomerDetails.put("City", "jaipur");
            CustomerDetails.put("CountryId", "91");
            CustomerDetails.put("ContactNumber", ContactNumber);
            CustomerDetails.put("EmailId", Email);
            CustomerDetails.put("PinCode", "302012");
            BookInput.put("CustomerDetails", CustomerDetails);
            BookInput.put("SpecialRemarks", "");
            BookInput.put("NotifyByMail", "1");
            BookInput.put("NotifyBySMS", "1");
            BookInput.put("AdultCount", Adult);
            BookInput.put("ChildCount", Child);
            BookInput.put("InfantCount", Infantcount);
            BookInput.put("BookingType", "R");
            BookInput.put("TotalAmount", Amount);
            BookInput.put("FrequentFlyerRequest", JSONObject.NULL);
            BookInput.put("SpecialServiceRequest", JSONObject.NULL);
            BookInput.put("FSCMealsRequest", JSONObject.NULL);
            // f_size counts finished passes and indexes the per-direction lists: 0 for departure,
            // 1 for return.
            int f_size = 0;

            // Points at the segment list for the current direction; it is set again for each
            // passenger inside the loop.
            ArrayList<HashMap<String, String>> flights_details = null;
            // first pass books the departure flights, second pass the return flights
            for (int i = 0; i < 1 * 2; i++) {

                JSONObject FlightBookingDetailsobj = new JSONObject();

                // With fewer than two airline codes or amounts, get throws on the second pass.
                // BookInput is attached only at the end, so the result then holds only
                // UserTrackId.
                FlightBookingDetailsobj.put("AirlineCode", return_airlinecode.get(f_size));
                JSONObject Amount_obj = new JSONObject();
                Amount_obj.put("CurrencyCode", "INR");
                // Each direction pays its own amount; trip_Priceand_limit ["4500", "5200"] gives
                // 4500 for departure and 5200 for return.
                Amount_obj.put("Amount", trip_Priceand_limit.get(f_size));
                FlightBookingDetailsobj.put("PaymentDetails", Amount_obj);
                FlightBookingDetailsobj.put("TourCode", "");

                JSONArray PassengerDetailsJsonArray = new JSONArray();
                for (int j = 0; j < passengerdetails.size(); j++) {
                    // each passenger gets its own list of booking segments
                    JSONArray BookingSegmentjSONArray = new JSONArray();

                    HashMap<String, String> passenderdetail = new HashMap<>(passengerdetails.get(j));
                    JSONObject PassengerDetails = new JSONObject();
                    PassengerDetails.put("PassengerType", passenderdetail.get("PassengerType"));
                    PassengerDetails.put("Title", passenderdetail.get("Title"));
                    PassengerDetails.put("FirstName", passenderdetail.get("FirstName"));
                    PassengerDetails.put("LastName", passenderdetail.get("LastName"));
                    PassengerDetails.put("Gender", passenderdetail.get("Gender"));
                    PassengerDetails.put("Age", passenderdetail.get("Age"));
                    PassengerDetails.put("DateofBirth", "");
                    PassengerDetails.put("IdentityProofId", "");
                    PassengerDetails.put("IdentityProofNumber", "");
                    PassengerDetails.put("LCCBaggageRequest", JSONObject.NULL);
                    PassengerDetails.put("LCCMealsRequest", JSONObject.NULL);
                    // i picks the direction: pass 0 books every passenger on the departure
                    // segments, and pass 1 on the return segments.
                    if (i == 0)
                        flights_details = depart_flights_details;
                    else
                        flights_details = return_flights_details;
                    // One booking segment per flight map of that direction, so a departure with
                    // two connecting legs gives each passenger two segments in the first element.
                    for (int k = 0; k < flights_details.size(); k++) {
                        HashMap<String, String> details = new HashMap<>(flights_details.get(k));

                        JSONObject BookingSegment = new JSONObject();
                        BookingSegment.put("FlightId", details.get("FlightId"));
                        BookingSegment.put("ClassCode", details.get("ClassCode"));
                        BookingSegment.put("SpecialServiceCode", "");
                        BookingSegment.put("FrequentFlyerId", "");
                        BookingSegment.put("FrequentFlyerNumber", "");
                        BookingSegment.put("MealCode", "");
                        BookingSegment.put("SeatPreferId", "");
                        BookingSegmentjSONArray.put(BookingSegment);
                    }
                    PassengerDetails.put("BookingSegments", BookingSegmentjSONArray);
                    PassengerDetailsJsonArray.put(PassengerDetails);
                }
                FlightBookingDetailsobj.put("PassengerDetails", PassengerDetailsJsonArray);
                FlightBookingDetails.put(FlightBookingDetailsobj);
                // Advanced after the element is added, so the next pass reads the return entries.
                f_size++;
            }
            BookInput.put("FlightBookingDetails", FlightBookingDetails);
            Book.put("BookInput", BookInput);
            System.out.print(Book);
        } catch (Exception e) {
        }

        return Book;
    }


/// cancellationInputs  ....

    public JSONObject FlightGetCancelPenalty(Context context, String goalltripPNR, String airlinePNR, String AirlineCode) {
        // Cancellation-penalty request: the two PNRs and AirlineCode go inside
        // CancellationPenaltyInput, the only top-level key. A null argument drops its key, because
        // put with null removes the mapping.
        JSONObject CancellationPenaltyInput = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            CancellationPenaltyInput.put("GoalltripPNR", goalltripPNR);
            CancellationPenaltyInput.put("AirlinePNR", airlinePNR);
            CancellationPenaltyInput.put("AirlineCode", AirlineCode);
            jsonObject.put("CancellationPenaltyInput", CancellationPenaltyInput);
            System.out.print(jsonObject);
        } catch (Exception e) {
        }
        return jsonObject;
    }


    /// cancellationInputs  ....

    public JSONObject FlightGetCancel(Context context, String goalltripPNR, String airlinePNR ) {
        // Cancellation request with the same two PNRs as the penalty request, but under the
        // top-level key CancellationInput, with no airline code and CancelType fixed to FULL.
        JSONObject CancellationPenaltyInput = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            CancellationPenaltyInput.put("GoalltripPNR", goalltripPNR);
            CancellationPenaltyInput.put("AirlinePNR", airlinePNR);
            CancellationPenaltyInput.put("CancelType", "FULL");
            jsonObject.put("CancellationInput", CancellationPenaltyInput);
            System.out.print(jsonObject);
        } catch (Exception e) {
        }
        return jsonObject;
    }

}
