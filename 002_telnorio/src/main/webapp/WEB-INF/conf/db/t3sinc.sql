-- Schema and data of the t3sinc database (MariaDB), loaded as the database user t3sinc:
--   mysql -h 127.0.0.1 -u t3sinc -pt3sinc t3sinc < t3sinc.sql
DROP TABLE IF EXISTS sample_item;
CREATE TABLE sample_item (
  item_id   INT          NOT NULL PRIMARY KEY,
  item_name VARCHAR(100) NOT NULL
);
INSERT INTO sample_item (item_id, item_name) VALUES
  (1, 'apple'),
  (2, 'banana'),
  (3, 'cherry');
-- Title rows of the Excel item list (excel_item_list, titled=yes)
DROP TABLE IF EXISTS excel_title;
CREATE TABLE excel_title (
  row_no       INT          NOT NULL PRIMARY KEY,
  first_title  VARCHAR(100) NOT NULL,
  second_title VARCHAR(100) NOT NULL
);
INSERT INTO excel_title (row_no, first_title, second_title) VALUES
  (1, 'Sample items', 'all rows'),
  (2, 'Item', 'Item name');
-- Files stored by stored_file_upload
DROP TABLE IF EXISTS stored_file;
CREATE TABLE stored_file (
  file_id       INT          NOT NULL PRIMARY KEY,
  file_path     VARCHAR(255) NOT NULL,
  file_name     VARCHAR(255) NOT NULL,
  original_name VARCHAR(255) NOT NULL
);
-- Each user's menu entries (a job of menu_configuration.xml) and favourites
DROP TABLE IF EXISTS sinc_user_menu;
CREATE TABLE sinc_user_menu (
  user_id      VARCHAR(50) NOT NULL,
  menu_job     VARCHAR(50) NOT NULL,
  favorite_job VARCHAR(50)
);
INSERT INTO sinc_user_menu (user_id, menu_job, favorite_job) VALUES
  ('admin', 'excel_item_list', 'excel_item_list'),
  ('admin', 'sample', NULL);
-- Service jobs (conf/jobs/service.xml): notes, and the jobs each user may run
DROP TABLE IF EXISTS service_note;
CREATE TABLE service_note (
  note_id INT          NOT NULL PRIMARY KEY,
  title   VARCHAR(100) NOT NULL,
  writer  VARCHAR(30)  NOT NULL
);
INSERT INTO service_note (note_id, title, writer) VALUES
  (1, 'alpha', 'kim'),
  (2, 'beta', 'lee'),
  (3, 'gamma', 'kim'),
  (4, 'delta', 'park'),
  (5, 'epsilon', 'lee');
DROP TABLE IF EXISTS sinc_permission;
CREATE TABLE sinc_permission (
  user_id VARCHAR(30)  NOT NULL,
  job_id  VARCHAR(100) NOT NULL,
  PRIMARY KEY (user_id, job_id)
);
INSERT INTO sinc_permission (user_id, job_id) VALUES ('admin', 'service_note_secret');

-- Sales for the report actions' sample queries (conf/queries/report.xml).
DROP TABLE IF EXISTS report_sale;
CREATE TABLE report_sale (
  sale_id INT NOT NULL PRIMARY KEY,
  item_id INT NOT NULL,
  qty     INT NOT NULL
);
INSERT INTO report_sale (sale_id, item_id, qty) VALUES
  (1, 1, 4),
  (2, 2, 6),
  (3, 3, 9);
