-- Operator and circle codes of the offline SMS service (read by offline.OfflineMode).
CREATE TABLE prepaid(operatorname VARCHAR, operatorcode VARCHAR);
INSERT INTO prepaid VALUES ('Airtel', 'AT'), ('Jio', 'JO'), ('Vi', 'VI'), ('BSNL', 'BS');
CREATE TABLE postpaid(operatorname VARCHAR, operatorcode VARCHAR);
INSERT INTO postpaid VALUES ('Airtel Postpaid', 'ATP'), ('Jio Postpaid', 'JOP'), ('Vi Postpaid', 'VIP');
CREATE TABLE dth(operatorname VARCHAR, operatorcode VARCHAR);
INSERT INTO dth VALUES ('Tata Play', 'TS'), ('Dish TV', 'DT'), ('Airtel Digital TV', 'AD'), ('Sun Direct', 'SD'), ('Videocon D2H', 'VD');
CREATE TABLE datacard(operatorname VARCHAR, operatorcode VARCHAR);
INSERT INTO datacard VALUES ('JioFi', 'JFD'), ('Airtel 4G Hotspot', 'ATD');
CREATE TABLE landline(operatorname VARCHAR, operatorcode VARCHAR);
INSERT INTO landline VALUES ('BSNL Landline', 'BSL'), ('Airtel Landline', 'ATL');
CREATE TABLE electricity(operatorname VARCHAR, operatorcode VARCHAR);
INSERT INTO electricity VALUES ('BESCOM Bengaluru', 'BES'), ('MSEDCL Maharashtra', 'MSE'), ('Tata Power Delhi', 'TPD');
CREATE TABLE gas(operatorname VARCHAR, operatorcode VARCHAR);
INSERT INTO gas VALUES ('Indraprastha Gas', 'IGL'), ('Mahanagar Gas', 'MGL');
CREATE TABLE insurence(operatorname VARCHAR, operatorcode VARCHAR);
INSERT INTO insurence VALUES ('LIC of India', 'LIC'), ('HDFC Life', 'HDL');
CREATE TABLE circle(circlename VARCHAR, circlecode VARCHAR);
INSERT INTO circle VALUES ('Andhra Pradesh', '1'), ('Assam', '2'), ('Bihar & Jharkhand', '3'), ('Chennai', '4'), ('Delhi NCR', '5'), ('Gujarat', '6'), ('Haryana', '7'), ('Karnataka', '10'), ('Kerala', '11'), ('Kolkata', '12'), ('Maharashtra & Goa', '13'), ('Mumbai', '15'), ('Punjab', '18'), ('Rajasthan', '19'), ('Tamil Nadu', '20'), ('UP East', '21'), ('UP West', '22'), ('West Bengal', '23');
